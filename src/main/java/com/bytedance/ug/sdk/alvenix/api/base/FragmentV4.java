/*
 * Support-library Fragment that forwards its lifecycle, visibility and permission callbacks to an
 * optional AbsLifeProxy installed with setFragProxy. Each void override runs the superclass
 * handling first and then the proxy, so the proxy sees an event after the Fragment has processed
 * it; with no proxy, events stop at the superclass. onCreateView is the exception: a set proxy
 * replaces the superclass view rather than following it. onCreate also empties the child fragment
 * manager before forwarding. A proxy set after a callback has fired misses that callback.
 */
package com.bytedance.ug.sdk.alvenix.api.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ug.sdk.luckycat.api.base.AbsLifeProxy;

import java.util.List;

public class FragmentV4 extends Fragment {
    /**
     * Null until setFragProxy is called; replacing it mid-lifecycle sends only later events to the
     * new proxy.
     */
    private AbsLifeProxy mFragProxy;

    public AbsLifeProxy getFragProxy() {
        return this.mFragProxy;
    }

    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        if (this.mFragProxy != null) {
            this.mFragProxy.onActivityCreated(bundle);
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        if (this.mFragProxy != null) {
            this.mFragProxy.onAttach(context);
        }
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Drop all child fragments that already exist
        List<Fragment> oldFragments = getChildFragmentManager().getFragments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : oldFragments) {
            transaction.remove(fragment);
        }
        // commitNow applies the removals synchronously, so the proxy's onCreate below finds no
        // child fragments, including any the superclass restored from the saved bundle; the
        // state-loss variant avoids an exception if state was already saved.
        transaction.commitNowAllowingStateLoss();
        if (this.mFragProxy != null) {
            this.mFragProxy.onCreate(bundle);
        }
    }

    /**
     * With a proxy, its return value alone becomes the fragment's view and super is skipped; a
     * null return means no view, and the framework then skips onViewCreated.
     */
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (this.mFragProxy != null) {
            return this.mFragProxy.onCreateView(layoutInflater, viewGroup, bundle);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.mFragProxy != null) {
            this.mFragProxy.onDestroy();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (this.mFragProxy != null) {
            this.mFragProxy.onDestroyView();
        }
    }

    public void onDetach() {
        super.onDetach();
        if (this.mFragProxy != null) {
            this.mFragProxy.onDetach();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.mFragProxy != null) {
            this.mFragProxy.onHiddenChanged(hidden);
        }
    }

    public void onPause() {
        super.onPause();
        if (this.mFragProxy != null) {
            this.mFragProxy.onPause();
        }
    }

    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (this.mFragProxy != null) {
            this.mFragProxy.onRequestPermissionsResult(i, strArr, iArr);
        }
    }

    public void onResume() {
        super.onResume();
        if (this.mFragProxy != null) {
            this.mFragProxy.onResume();
        }
    }

    public void onStart() {
        super.onStart();
        if (this.mFragProxy != null) {
            this.mFragProxy.onStart();
        }
    }

    public void onStop() {
        super.onStop();
        if (this.mFragProxy != null) {
            this.mFragProxy.onStop();
        }
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.mFragProxy != null) {
            this.mFragProxy.onViewCreated(view, bundle);
        }
    }

    public void onViewStateRestored(@Nullable Bundle bundle) {
        super.onViewStateRestored(bundle);
        if (this.mFragProxy != null) {
            this.mFragProxy.onViewStateRestored(bundle);
        }
    }

    /**
     * Passing null turns forwarding off again; nothing is replayed to a newly set proxy.
     */
    public void setFragProxy(AbsLifeProxy absLifeProxy) {
        this.mFragProxy = absLifeProxy;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.mFragProxy != null) {
            this.mFragProxy.setUserVisibleHint(isVisibleToUser);
        }
    }
}
