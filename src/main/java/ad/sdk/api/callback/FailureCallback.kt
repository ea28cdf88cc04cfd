package ad.sdk.api.callback

import app.ads.image.AnimatableImage

/**
 * 简单的失败回调接口<br/>
 *
 */
interface FailureCallback {
    /**
     * 图片加载失败<br/>
     *
     * @param message 错误消息
     * @param throwable 异常
     */
    fun onFailed(message: String?, throwable: Throwable? = null)

    /**
     * 图片数据加载完成
     *
     */
    fun onDataReady(animatable: AnimatableImage)
}
