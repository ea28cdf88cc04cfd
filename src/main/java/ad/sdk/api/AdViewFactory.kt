/*
 * Declares creation of ad image views; context and result may be null.
 */
package ad.sdk.api

import android.content.Context
import ad.sdk.api.callback.AdImageView

/**
 * 广告视图工厂接口<br/>
 * <br/>
 * 用于创建图片显示控件<br/>
 */
interface AdViewFactory {
    fun createView(context: Context?): AdImageView?
}
