package com.bytedance.ug.sdk.alvenix.api.view;

import com.bytedance.ug.sdk.alvenix.api.callback.ITaskTabCallback;

/**
 * A task tab page the host puts in its tabs, as a support or a platform fragment.
 */
public interface ITaskTabFragment {

    android.support.v4.app.Fragment getFragment();

    android.app.Fragment getFragment2();

    void onTabVisible();

    void onTabInvisible();

    void onTabRefresh();

    void setTaskTabCallback(ITaskTabCallback callback);
}
