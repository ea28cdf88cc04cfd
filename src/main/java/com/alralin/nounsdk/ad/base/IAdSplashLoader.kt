package com.alralin.nounsdk.ad.base

import android.app.Activity

/**
 * Loading returns nothing here. Results must reach the caller through some other channel than this
 * method.
 */
interface IAdSplashLoader {
    /**
     * 加载广告
     * @param activity 上下文
     * @param config 配置信息
     */
    fun loadSplashAd(activity: Activity, config: AdSplashConfig)
}
