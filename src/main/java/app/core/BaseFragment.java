package app.core;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.IDPWidget;

/**
 * A content page: its layout (an id or a ready view) is shown, then initView and initData run; it
 * reports when it becomes visible to the user or stops being so, and can close its host. The page
 * is a support fragment and is handed to hosts as a widget.
 */
public abstract class BaseFragment extends Fragment implements IDPWidget {
    protected View rootView;
    protected final Fragment supportFragment = this;
    protected final android.app.Fragment platformFragment = null;
    private boolean shown;

    public abstract Object getLayoutId();

    public abstract void initView(View root);

    public void initData() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    public boolean useSupportFragment() {
        return true;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object layout = getLayoutId();
        if (layout instanceof View) {
            rootView = (View) layout;
        } else if (layout instanceof Integer) {
            rootView = inflater.inflate((Integer) layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setShown(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setShown(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            setShown(isVisibleToUser);
        }
    }

    private void setShown(boolean shown) {
        if (this.shown == shown) {
            return;
        }
        this.shown = shown;
        if (shown) {
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Context getHostContext() {
        return getContext();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Closes the screen the page is on.
     */
    public void close() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
