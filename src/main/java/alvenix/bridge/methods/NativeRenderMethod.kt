/*
 * Handles the alvenixNativeView call, which asks the host's BrowserPage to render or act on a
 * native ad view and reports the outcome to the page. handle first runs isRenderParamsValid, which
 * parses the parameters and stores them in renderObject. handle then depends on that field being
 * set, so the two must run in that order. The listener's results are reshaped by buildResultMap
 * into a data object holding view_id, action and status.
 */
package alvenix.bridge.methods

import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.google.gson.Gson
import i.g.a.c.browser.BrowserPage

class NativeRenderMethod: XCoreBridgeMethod() {

    private val logTag = "NativeRenderingMethod"
    private var renderObject: RenderObject?=null
    private val gson = Gson()

    override fun getName(): String = "alvenixNativeView"

    /**
     * Treats null and zero-length strings alike as empty, through TextUtils.isEmpty.
     */
    private object NativeRenderEmptyCheck:(String?)->Boolean{
        override fun invoke(param: String?):Boolean{
            return TextUtils.isEmpty(param)
        }
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        if (!isRenderParamsValid(params)) {
            onFailure(callback, 0, "Absent necessary data.")
            return
        }
        contextProviderFactory?.provideInstance(BrowserPage::class.java)?.renderNativeAd(renderObject !!, object: RenderObject.RenderResultListener{
            override fun result(
                viewId: String,
                action: String,
                status: Int,
                hitCache: Boolean,
                errorCode: Int,
                errorMessage: String,
            ) {
                // Status 1 is the only success value; any other status goes to onFailure, with the
                // SDK error code and message added beside data.
                if (status == 1) {
                    onSuccess(callback, buildResultMap(viewId, action, status).apply { put("hit_cache", hitCache) })
                } else {
                    onFailure(callback, 0, "Render view failed.",
                        buildResultMap(viewId, action, status).apply {
                            put("sdk_error_code", errorCode)
                            put("error_msg", errorMessage)
                            put("hit_cache", hitCache)
                        })
                }
            }
        })?:kotlin.run {
            // Reached when the host gives no BrowserPage.
            onFailure(callback, 0, "page not provided in host")
        }
    }

    private fun isRenderParamsValid(params: XReadableMap): Boolean {
        // Round-trips the parameter map through Gson JSON so that its keys fill the matching
        // RenderObject fields.
        renderObject = params.toMap().let {
            gson.toJson(it)
        }?.let {
            gson.fromJson(it, RenderObject::class.java)
        }
        if (renderObject == null) {
            Logger.e(logTag, "Render object is null.")
            return false
        }
        if (NativeRenderEmptyCheck.invoke(renderObject?.action) || NativeRenderEmptyCheck.invoke(renderObject?.view_id)) {
            Logger.e(logTag, "Render action or view id is null.")
            return false
        }
        // A show action also needs a non-empty ad_rit and a positive bounds width; other actions
        // only need action and view_id.
        if (renderObject!!.action == "show" && (NativeRenderEmptyCheck.invoke(renderObject?.ad_rit) || renderObject!!.bounds.width <= 0)) {
            Logger.e(logTag, "Render rit or bounds is null.")
            return false
        }
        return true
    }
    private fun buildResultMap(viewID: String, action: String, status: Int): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map.apply {
            val data = mutableMapOf<String, Any>()
            data["view_id"] = viewID
            data["action"] = action
            data["status"] = status
            put("data", data)
        }
        return map
    }
}
