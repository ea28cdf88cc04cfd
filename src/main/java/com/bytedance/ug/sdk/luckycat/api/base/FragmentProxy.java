/*
 * Bridges a task-tab component to either a support-library fragment or a platform fragment.
 * getFragment or getFragment2 creates or reuses a host fragment and binds this proxy to it;
 * FragmentV11 then forwards its lifecycle callbacks here. Resume, pause, hidden and
 * user-visible-hint events feed one combined visibility flag, and onFragmentShow or onFragmentHide
 * fires only when that flag flips. Context, activity, arguments, permissions and child fragment
 * managers are resolved from whichever host exists, preferring the support fragment, with a cached
 * activity as the fallback.
 */
package com.bytedance.ug.sdk.luckycat.api.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bytedance.ug.sdk.alvenix.api.base.FragmentV4;
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskTabCallback;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

public abstract class FragmentProxy extends AbsLifeProxy implements ITaskTabFragment {

    private static final String TAG = "FragmentProxy";

    /**
     * These are host fragments, created lazily by getFragment2 and getFragment. The fields are
     * public, so one may be assigned beforehand and is then reused and rebound. When both are set,
     * the support fragment wins in every lookup below.
     */
    public android.app.Fragment mFragmentApp;
    public Fragment mFragment;
    /**
     * Must be assigned before findById is used, because findById dereferences it without a null
     * check.
     */
    public View mContentView;
    /**
     * Cached activity, filled by onAttach or lazily by getActivity and cleared in onDetach; it is
     * the last fallback for getContext.
     */
    private Activity mActivity;
    private boolean mResumed = false;
    /**
     * Starts true so that a fragment which never receives setUserVisibleHint counts as visible
     * once it is resumed and not hidden.
     */
    private boolean mIsVisibleHint = true;
    private boolean mHidden = false;
    /**
     * Last reported visibility. onVisibilityChanged compares against it so that show and hide fire
     * only on changes.
     */
    private boolean mVisible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity throws ClassCastException here; it is swallowed, and
        // mActivity keeps its previous value.
        try {
            mActivity = (Activity) context;
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onTabVisible() {

    }

    @Override
    public void onTabInvisible() {

    }

    @Override
    public void onTabRefresh() {

    }

    @Override
    public void setTaskTabCallback(ITaskTabCallback callback) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        onVisibilityChanged();
        Logger.i(TAG, "onHiddenChanged = " + hidden);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onFragmentHide() {
        Logger.d(FragmentProxy.this.getClass().getSimpleName(), "onFragmentHide");
    }

    public void onFragmentShow() {
        Logger.d(FragmentProxy.this.getClass().getSimpleName(), "onFragmentShow");
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        onVisibilityChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        onVisibilityChanged();
        Logger.i(TAG, "frag proxy pause");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleHint = isVisibleToUser;
        onVisibilityChanged();
        Logger.i(TAG, "setUserVisibleHint = " + isVisibleToUser);
    }

    public boolean isFragVisible() {
        return mVisible;
    }

    /**
     * Example: hint true, resumed and not hidden gives true, so onFragmentShow runs once. A
     * following onHiddenChanged(true) gives false, so onFragmentHide runs. A later onPause while
     * still hidden computes false again and fires nothing.
     */
    private void onVisibilityChanged() {
        boolean visible = mIsVisibleHint && mResumed && !mHidden;
        if (visible != mVisible) {
            mVisible = visible;
            if (visible) {
                onFragmentShow();
            } else {
                onFragmentHide();
            }
        }
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        // An existing fragment is rebound on each call, so a FragmentV4 assigned from outside
        // still reports to this proxy.
        if (mFragment != null) {
            if (mFragment instanceof FragmentV4) {
                ((FragmentV4) mFragment).setFragProxy(this);
            }
            return mFragment;
        }
        FragmentV4 fragV4 = new FragmentV4();
        fragV4.setFragProxy(this);
        mFragment = fragV4;
        return mFragment;
    }

    @Override
    public Resources getResources() {
        // getContext returns null before a host is attached and no activity is cached, so this
        // method is only usable after attach.
        return getContext().getResources();
    }

    @NonNull
    @Override
    public android.app.Fragment getFragment2() {
        if (mFragmentApp != null) {
            if (mFragmentApp instanceof FragmentV11) {
                ((FragmentV11) mFragmentApp).setFragProxy(this);
            }
            return mFragmentApp;
        }
        FragmentV11 fragV11 = new FragmentV11();
        fragV11.setFragProxy(this);
        mFragmentApp = fragV11;
        return mFragmentApp;
    }

    public Context getContext() {
        Context context = null;
        if (mFragment != null) {
            context = mFragment.getContext();
        } else if (mFragmentApp != null) {
            // Platform Fragment.getContext exists only from API 23, so older levels use the
            // activity as the context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context = mFragmentApp.getContext();
            } else {
                context = mFragmentApp.getActivity();
            }
        }
        if (context == null && mActivity != null) {
            context = mActivity;
        }
        return context;
    }

    /**
     * 只能在getFragment()之后使用
     */
    public android.support.v4.app.FragmentManager getFragmentManagerV4() {
        if (mFragment != null) {
            return mFragment.getChildFragmentManager();
        }

        return null;
    }

    /**
     * 只能在getFragment2()之后使用
     */
    public FragmentManager getFragmentManagerV11() {
        if (mFragmentApp != null) {
            // Platform fragments have child fragment managers only from API 17; below that, the
            // fragment's own manager is returned, which it shares with its sibling fragments.
            if (Build.VERSION.SDK_INT >= 17) {
                return mFragmentApp.getChildFragmentManager();
            } else {
                return mFragmentApp.getFragmentManager();
            }
        }

        return null;
    }

    public boolean isAdded() {
        if (mFragment != null) {
            return mFragment.isAdded();
        }

        if (mFragmentApp != null) {
            return mFragmentApp.isAdded();
        }

        return false;
    }

    public Activity getActivity() {
        // Retries on each call while the cache is null, because the host may not be attached yet.
        if (mActivity == null) {
            if (mFragment != null) {
                mActivity = mFragment.getActivity();
            } else if(mFragmentApp != null){
                mActivity = mFragmentApp.getActivity();
            }
        }
        return mActivity;
    }

    public boolean isV4Support() {
        return mFragment != null;
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        super.requestPermissions(permissions, requestCode);
        if (mFragment != null) {
            mFragment.requestPermissions(permissions, requestCode);
        } else if (mFragmentApp != null) {
            // Platform fragments gain requestPermissions at API 23. Below that, only a log line is
            // written and no result callback follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFragmentApp.requestPermissions(permissions, requestCode);
            } else {
                Logger.i(TAG, "Call requestPermissions of platform fragment on API Level < 23.");
            }
        }
    }

    @Override
    public void setArguments(@Nullable Bundle arguments) {
        super.setArguments(arguments);
        // With no host yet, the arguments are stored nowhere, so set them after getFragment or
        // getFragment2.
        if (mFragment != null) {
            mFragment.setArguments(arguments);
        } else if (mFragmentApp != null) {
            mFragmentApp.setArguments(arguments);
        }
    }

    @Nullable
    @Override
    public Bundle getArguments() {
        if (mFragment != null) {
            return mFragment.getArguments();
        } else if (mFragmentApp != null) {
            return mFragmentApp.getArguments();
        }
        // Falls back to the AbsLifeProxy default, which is null.
        return super.getArguments();
    }

    public <T extends View> T findById(@IdRes int id) {
        return mContentView.findViewById(id);
    }
}
