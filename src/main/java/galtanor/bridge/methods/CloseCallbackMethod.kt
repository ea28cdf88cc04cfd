/*
 * Handles the "ttcjpay.closeCallback" bridge call. It copies ten string fields out of the request
 * JSON and hands them to GaltaNorJsbHandler.closeCallback. That handler is built for the calling
 * Activity with a host delegate that does nothing. This method never calls the bridge callback,
 * whatever the outcome. Any exception raised while reading fields or calling the handler is caught
 * and dropped.
 */
package galtanor.bridge.methods

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ads.host.AdHost
import app.h5.timing.AdItem
import app.h5.timing.H5InitTimeStatistics
import app.image.GaltaNorJsbHandler
import app.monitor.AdConfig2
import app.bridge.AdSession
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod

@XBridgeMethod(name = "ttcjpay.closeCallback")
class CloseCallbackMethod : BaseBridgeMethod() {
    /**
     * Returns the same string as the XBridgeMethod annotation, so the two must be changed
     * together.
     */
    override fun getName(): String = "ttcjpay.closeCallback"

    override fun invokeBridge(
        context: Context,
        bridgeParams: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        try {
            // Each key is read with an explicit "" default, so a missing key yields an empty
            // string instead of an exception. Non-string JSON values such as numbers arrive in
            // their string form.
            val service = bridgeParams.optString("service", "")
            val code = bridgeParams.optString("code", "")
            val data = bridgeParams.optString("data", "")
            val amount = bridgeParams.optString("amount", "")
            val successDesc = bridgeParams.optString("success_desc", "")
            val failDesc = bridgeParams.optString("fail_desc", "")
            val callbackId = bridgeParams.optString("callback_id", "")
            val ext = bridgeParams.optString("ext", "")
            val style = bridgeParams.optString("style", "")
            val payToken = bridgeParams.optString("pay_token", "")


            // Only an Activity context reaches the handler; with any other Context the call is
            // skipped without an error or a reply.
            if (context is Activity) {
                // A new handler is created on every call. Its delegate ignores every setter and
                // returns null, false, "" or a fresh statistics object, so any handler path that
                // relies on the host has no effect.
                val jsbHandler = GaltaNorJsbHandler(context, EmptyHostDelegate())
                jsbHandler.closeCallback(
                    service, code, data, amount,
                    successDesc, failDesc, callbackId,
                    ext, style, payToken
                )
            }

        } catch (e: Exception) {
        }
    }

    // Host delegate whose callbacks do nothing.
    private class EmptyHostDelegate : AdHost {
        override fun onItemClick(webviewInfoBean: AdItem) {}
        override fun createIntent(webviewInfoBean: AdItem, hostInfo: AdConfig2): Intent? = null
        /**
         * Rejects every URL, so any URL check the handler makes through its host fails.
         */
        override fun isAllowed(url: String): Boolean = false
        override fun release() {}
        /**
         * Returns a new statistics object on each call, so nothing recorded on one result is seen
         * by the next call.
         */
        override fun getState(): H5InitTimeStatistics = H5InitTimeStatistics()
        override fun setStatus(status: Int) {}
        override fun finish() {}
        override fun getSource(): String = ""
        override fun setResult(code: Int, url: String, errMsg: String) {}
        override fun clearSession() {}
        override fun setTags(idList: List<String>) {}
        override fun getPageUrl(): String? = null
        override fun buildParams(title: String, subTitle: String): Map<String, String>? = null
        override fun setUrl(url: String) {}
        override fun setMode(mode: Int) {}
        override fun reportEvent(title: String, context: String, type: Int, confirm: String, cancel: String, enableAnimation: String) {}
        override fun getSessionId(): String? = null
        override fun setTitle(title: String) {}
        override fun show() {}
        override fun hide() {}
        override fun getConfig(): AdConfig2? = null
        override fun setSession(bridgeContext: AdSession) {}
    }
}
