/*
 * Supplies the drama tab's Fragment; by default none is created and the refresh and scroll hooks
 * do nothing.
 */
package com.alralin.nounsdk.api

import android.support.v4.app.Fragment

abstract class AbsDramaTabProvider {
    /**
     * 创建短剧Fragment，短剧tab页将会添加该Fragment并显示
     */
    open fun createFragment(): Fragment? = null

    /**
     * 下拉刷新短剧内容
     */
    fun onRefresh() {}

    /**
     * 滚动到最顶部
     */
    fun onScrollToTop() {}
}
