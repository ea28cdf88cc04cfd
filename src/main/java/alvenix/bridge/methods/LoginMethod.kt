/*
 * Connects a page login request to the host login flow. handle parks the callback and this method
 * on the AlvenixJsBridgeHelper supplied by the context provider. It then passes the Activity,
 * platform and enter_from values to AlveNixConfigManager.login. Whichever ILoginCallback method
 * fires answers the callback parked on the helper, then clears both pending fields.
 */
package alvenix.bridge.methods

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback
import com.bytedance.ug.sdk.luckycat.impl.browser.jsbridge.AlvenixJsBridgeHelper
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Bridge method "alvenixLogin": starts the host login flow and answers the page once login
 * succeeds or fails.
 */
class LoginMethod : XCoreBridgeMethod() {

    override fun getName(): String = "alvenixLogin"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "${getName()} called with params $params")
        contextProviderFactory?.provideInstance(Activity::class.java)?.let { activity ->
            val helper = contextProviderFactory?.provideInstance(AlvenixJsBridgeHelper::class.java)
            // Completion reads the callback back from the helper rather than the captured
            // parameter, so if no helper is provided, no answer is ever sent.
            helper?.mPendingLoginBridgeContext = callback;
            helper?.mPendingLoginMethod = this;
            // Both values are read as strings and passed on as given.
            val platform = params.getString("platform")
            val enterFrom = params.getString("enter_from")
            AlveNixConfigManager.getInstance()
                .login(activity, platform, enterFrom, object : ILoginCallback {
                    override fun loginSuccess() {
                        val result = JSONObject()
                        try {
                            result.put("status", 1)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        helper?.mPendingLoginBridgeContext?.let {
                            // Success answers with an empty map.
                            onSuccess(it, LinkedHashMap(), "success")
                        }
                        // Clearing both fields makes any later completion through the helper
                        // answer nothing.
                        helper?.mPendingLoginBridgeContext = null
                        helper?.mPendingLoginMethod = null

                    }

                    override fun loginFailed(errCode: Int, errMsg: String?) {
                        // The failure payload carries the host error code, its message (or an
                        // empty string when the message is null) and status 0.
                        val result = LinkedHashMap<String, Any>()
                        try {
                            result["detail_err_code"] = errCode
                            result["detail_err_msg"] = errMsg ?: ""
                            result["status"] = 0
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        helper?.mPendingLoginBridgeContext?.let {
                                onFailure(it, 0,
                                "login failed", result)
                        }
                        helper?.mPendingLoginBridgeContext = null
                        helper?.mPendingLoginMethod = null

                    }
                })
            // Returns so that the missing-activity failure below is only sent when no Activity is
            // available.
            return
        }

        onFailure(callback, 0, "activity not provided in host")
    }
}
