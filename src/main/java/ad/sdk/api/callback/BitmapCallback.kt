package ad.sdk.api.callback

import android.graphics.Bitmap

/**
 * 纯图片回调接口<br/>
 *
 *
 * @see [AnimationCallback] 动图回调
 */
interface BitmapCallback {
    /**
     * 图片加载成功
     *
     */
    fun onBitmap(bitmap: Bitmap?)

    /**
     * 图片加载失败<br/>
     *
     *
     * @param message 错误消息
     * @param throwable 异常
     */
    fun onFailed(message: String?, throwable: Throwable? = null)
}
