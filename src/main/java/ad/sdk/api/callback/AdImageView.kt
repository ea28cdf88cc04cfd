package ad.sdk.api.callback

import android.view.View
import app.ads.image.ImageRequest

/**
 * 统一图片加载器接口<br/>
 *
 *
 * @see ImageRequest 图片请求配置
 */
interface AdImageView {
    /**
     * Returns the Android view to add to a layout for this loader.
     */
    fun getView():View

    /**
     * 设置圆角半径
     * 
     * @param radius 圆角半径（像素）
     */
    fun setRadius(radius: Float)
    
    /**
     * 设置各角独立的圆角半径<br/>
     * <br/>
     * 常见配置：<br/>
     * - 仅上方圆角：setCornerRadii(16f, 16f, 0f, 0f)<br/>
     * - 仅下方圆角：setCornerRadii(0f, 0f, 16f, 16f)<br/>
     * - 全部圆角：setCornerRadii(16f, 16f, 16f, 16f)<br/>
     * - 无圆角：setCornerRadii(0f, 0f, 0f, 0f)<br/>
     * <br/>
     * <br/>
     * @param topLeft   左上角圆角半径（像素）<br/>
     * @param topRight  右上角圆角半径（像素）<br/>
     * @param bottomRight 右下角圆角半径（像素）<br/>
     * @param bottomLeft  左下角圆角半径（像素）<br/>
     */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float)
    
    /**
     * 设置图片缩放类型
     */
    fun setScaleType(scaleType: android.widget.ImageView.ScaleType)

    /**
     * 加载图片<br/>
     *
     * @param request 图片请求配置<br/>
     * @param callback 加载回调（可选）<br/>
     */
    fun loadImage(
        request: ImageRequest,
        callback: BitmapCallback?)

    /**
     * 加载图片<br/>
     * 支持通用失败回调
     *
     * @param request 图片请求配置
     * @param callback 失败回调（可选）
     */
    fun loadImageWithCallback(
        request: ImageRequest,
        callback: FailureCallback?)

    /**
     * 加载动图<br/>
     *
     * @param request 请求配置
     * @param callback 动图特化回调（可选）
     */
    fun loadAnimatedImage(
        request: ImageRequest,
        callback: AnimationCallback?)
}
