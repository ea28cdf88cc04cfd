/*
 * Placeholder ITaskTabFragment that shows nothing: each getter returns a fresh empty support or
 * framework Fragment, and the tab hooks and setTaskTabCallback only log, so the callback passed in
 * is not kept.
 */
package com.bytedance.ug.sdk.alvenix.api.view

import android.support.v4.app.Fragment

import com.bytedance.ug.sdk.alvenix.api.callback.ITaskTabCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger

/**
 * 默认的内容页面，该页面默认不展示内容
 */
class DefaultTaskTabFragment : ITaskTabFragment {
    /**
     * A new Fragment is built on every call, so callers never get the same instance twice.
     */
    override fun getFragment(): Fragment {
        Logger.d("DefaultTaskTabFragment getFragment")
        return Fragment()
    }

    override fun getFragment2(): android.app.Fragment {
        Logger.d("DefaultTaskTabFragment getFragment2")
        return android.app.Fragment()
    }

    override fun onTabVisible() {
        Logger.d("DefaultTaskTabFragment onTabVisible")
    }

    override fun onTabInvisible() {
        Logger.d("DefaultTaskTabFragment onTabInvisible")
    }

    override fun onTabRefresh() {
        Logger.d("DefaultTaskTabFragment onTabRefresh")
    }

    override fun setTaskTabCallback(callback: ITaskTabCallback?) {
        Logger.d("DefaultTaskTabFragment setTaskTabCallback")
    }
}
