/*
 * A platform fragment that runs the framework's own handling for each lifecycle, visibility and
 * permission-result callback and then relays the event to an attached AbsLifeProxy. While no proxy
 * is set, it behaves as a plain Fragment.
 */
package com.bytedance.ug.sdk.luckycat.api.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentV11 extends Fragment {

    /**
     * Null until setFragProxy is called. Every callback checks it, and events that pass before it
     * is set are not replayed to the proxy.
     */
    private AbsLifeProxy mFragProxy;

    /**
     * Replaces any earlier proxy; FragmentProxy.getFragment2 calls this on every access.
     */
    public void setFragProxy(AbsLifeProxy fragProxy) {
        mFragProxy = fragProxy;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mFragProxy != null) {
            mFragProxy.onAttach(context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each handler makes the super call first. The framework checks that the call was made and
        // throws SuperNotCalledException if it was not.
        super.onCreate(savedInstanceState);
        if (mFragProxy != null) {
            mFragProxy.onCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When a proxy exists, its view, possibly null, is used in place of the default.
        if (mFragProxy != null) {
            return mFragProxy.onCreateView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mFragProxy != null) {
            mFragProxy.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mFragProxy != null) {
            mFragProxy.onActivityCreated(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFragProxy != null) {
            mFragProxy.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mFragProxy != null) {
            mFragProxy.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFragProxy != null) {
            mFragProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFragProxy != null) {
            mFragProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mFragProxy != null) {
            mFragProxy.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragProxy != null) {
            mFragProxy.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFragProxy != null) {
            mFragProxy.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mFragProxy != null) {
            mFragProxy.onDetach();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results of requests made through FragmentProxy.requestPermissions on API 23 and up
        // arrive here and are passed on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragProxy != null) {
            mFragProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwarded so that FragmentProxy can fold the hint into its combined visibility state.
        super.setUserVisibleHint(isVisibleToUser);
        if (mFragProxy != null) {
            mFragProxy.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide through a FragmentTransaction arrive here and set the proxy's hidden flag.
        super.onHiddenChanged(hidden);
        if (mFragProxy != null) {
            mFragProxy.onHiddenChanged(hidden);
        }
    }
}
