package com.alralin.nounsdk.api

import android.app.Activity
import android.content.Context

interface INounService {
    /**
     * Both activity and callback are nullable, so implementations must handle a null for either.
     */
    fun loadSplashAd(activity: Activity?, callback: ISplashAdCallback?)

    /**
     * 直接跳转到主界面
     * @param context 上下文
     */
    fun startMainActivity(context: Context)

    /**
     * 启动有目的地主界面
     * @param context 上下文
     * @param config 配置
     */
    fun startMainActivity(context: Context, config: LaunchConfig)

    /**
     * 宿主埋点补贴
     * @param event 事件
     * @param params 参数
     * @return 返回 event 埋点成功则不返回，否则返回参数装入descriptMap
     */
    fun onCommonEvent(event: String, params: Map<String, Any?>): Map<String, Any>?

    /**
     * 外部接入ecpm通知返回
     * @param callback 回调
     */
    fun registerEcpmCallback(callback: IEcpmCallback)

    /**
     * 去除ecpm监听回调
     * @param callback 回调
     */
    fun unregisterEcpmCallback(callback: IEcpmCallback)

}
