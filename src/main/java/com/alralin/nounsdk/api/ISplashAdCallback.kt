package com.alralin.nounsdk.api

interface ISplashAdCallback {

    companion object {
        /**
         * Fail and close codes reuse 1 and 2, so read a code only by the callback that delivered
         * it. onFail is never followed by onClose.
         */
        const val REASON_FAIL_FIRST_LAUNCH = 1              //首次启动不获取配置&请求广告
        const val REASON_FAIL_SETTINGS = 2                  //无settingID当前无法获取
        const val REASON_FAIL_AD_LOAD = 3                   //广告加载失败
        const val REASON_FAIL_TIMEOUT = 4                   //广告回调超时，兜底关闭
        const val REASON_FAIL_OTHERS = 100                  //广告加载错误

        const val REASON_CLOSE_SKIP = 1                     //用户点击跳过关闭广告
        const val REASON_CLOSE_NORMAL = 2                   //开屏广告正常播放至结束回调
    }

    /**
     * 开屏广告论播展示
     */
    fun onShow()

    /**
     * 开屏广告点击
     */
    fun onClick()

    /**
     * 广告关闭
     * @param reason 关闭原因，详见 REASON_CLOSE_XXX
     */
    fun onClose(reason: Int)

    /**
     * 开屏广告加载失败,不会走广告关闭回调
     * @param reason 失败原因，见 REASON_FAIL_XXX
     */
    fun onFail(reason: Int)
}
