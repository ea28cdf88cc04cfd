package com.alralin.nounsdk.ad.base

import android.view.View

/**
 * 开屏广告加载回调协议
 */
interface IAdSplashCallback {

    /**
     * 加载成功
     */
    fun onLoadSuccess()

    /**
     * 加载失败
     */
    fun onLoadError(code: Int, msg: String)

    /**
     * 广告加载超时
     */
    fun onLoadTimeout()

    /**
     * 广告物料加载成功
     * @param view 广告view
     */
    fun onRenderSuccess(view: View)
}
