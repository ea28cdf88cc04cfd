/*
 * Describes one native render request (an action, ad fields, bounds, four corner values and a view
 * id), along with status codes and a listener that reports the outcome of each request.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser

import android.support.annotation.Keep

@Keep
data class RenderObject(val action: String, var ad_rit: String?, val ad_type: String?, val bounds: RenderObject.Bounds = RenderObject.Bounds(), val corners: List<Float> = arrayListOf(0.0f, 0.0f, 0.0f, 0.0f), val layout_type: String?, val view_id: String) {
    companion object {
        const val ACTION_DESTROY = "destroy"
        const val ACTION_DISLIKE = "dislike"
        const val ACTION_SHOW = "show"
        const val STATUS_ERR_ON_CREATE = 2
        const val STATUS_ERR_ON_REQ_REPEAT = 4
        const val STATUS_ERR_ON_SHOW = 3
        const val STATUS_OK = 1
    }

    @Keep
    data class Bounds(val height: Float = 0.0f, val width: Float = 0.0f, val x: Float = 0.0f, val y: Float = 0.0f)

    @Keep
    interface RenderResultListener {
        /**
         * Callers may omit code and msg, which then default to 0 and an empty string.
         */
        fun result(viewId: String, action: String, status: Int, hitCache: Boolean, code: Int = 0, msg: String = "")
    }
}
