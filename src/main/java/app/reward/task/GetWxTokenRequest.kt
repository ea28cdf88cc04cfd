/*
 * Exchanges a Weixin auth code for tokens with a GET request and hands the outcome to an
 * AuthCallback on the main thread. run() makes the network call on whichever thread executes it,
 * but every result, success or failure, is posted through the main-looper handler. The nested
 * runnables carry the values to deliver and reach the callback through the outer instance. The
 * callback may be null, and then nothing is reported.
 */
package app.reward.task

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.feature.task.account.auth.wechat.token.WxAuthHelper.AuthCallback
import app.feature.task.account.auth.wechat.token.WXTokenData
import org.json.JSONObject

class GetWxTokenRequest(private val authCode: String, val callback: AuthCallback?) :
    Runnable {

    /**
     * Bound to the main looper, so each callback runs on the UI thread no matter which thread ran
     * run().
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            val configManager = AlveNixConfigManager.getInstance()
            var url = configManager.getWeixinCodeUrl()
            url += "?code=$authCode"
            val response: NetResponse? = configManager.getRequestWithType(20480, url, null)
            if (response == null) {
                Logger.i(GET_WX_TOKEN_REQUEST_TAG, "response is null")
                handler.post(object : Runnable {
                    override fun run() {
                        callback?.onFailure(90110, "response is null")
                    }
                })
                return
            }
            // Checks run in a fixed order: null response, then non-200 status (reported with the
            // HTTP code itself), then empty body, then missing weixin_access_info. The first check
            // that fails ends run().
            if (response.code != 200) {
                Logger.i(GET_WX_TOKEN_REQUEST_TAG, "response error, errCode = ${response.code}")
                handler.post(WxErrorRunnable(response, this))
                return
            }
            if (TextUtils.isEmpty(response.content)) {
                Logger.i(GET_WX_TOKEN_REQUEST_TAG, "response.content is null")
                handler.post(object : Runnable {
                    override fun run() {
                        callback?.onFailure(90001, "response content empty")
                    }
                })
                return
            }
            // A body that is not JSON throws here and is reported through the catch as 90003 with
            // the exception text.
            val jsonRoot = JSONObject(response.content)
            Logger.i(GET_WX_TOKEN_REQUEST_TAG, "GetWXTokenRequest : response.content length = ${response.content.length}")
            val data = jsonRoot.optJSONObject("data")
            val jsonWeixinAccessInfo = data?.optJSONObject("weixin_access_info")
            if (jsonWeixinAccessInfo != null) {
                // optString yields an empty string for a missing field, so a success may carry
                // empty tokens.
                val accessToken = jsonWeixinAccessInfo.optString("access_token")
                val refreshToken = jsonWeixinAccessInfo.optString("refresh_token")
                val openId = jsonWeixinAccessInfo.optString("openid")
                handler.post(WxTokenRunnable(accessToken, refreshToken, openId, this))
            } else {
                Logger.i(GET_WX_TOKEN_REQUEST_TAG, "GetWXTokenRequest data is null")
                handler.post(object : Runnable {
                    override fun run() {
                        callback?.onFailure(90002, "data null")
                    }
                })
            }
        } catch (e: Exception) {
            Logger.i(GET_WX_TOKEN_REQUEST_TAG, "GetWXTokenRequest error: ${e.message}")
            handler.post(WxExceptionRunnable(e, this))
        }
    }

    class WxErrorRunnable(private val response: NetResponse, private val outer: GetWxTokenRequest) : Runnable {
        override fun run() {
            outer.callback?.onFailure(response.code, "response error")
        }
    }

    class WxExceptionRunnable(private val e: Exception, private val outer: GetWxTokenRequest) : Runnable {
        override fun run() {
            outer.callback?.onFailure(90003, e.toString())
        }
    }

    class WxTokenRunnable(
        private val accessToken: String,
        private val refreshToken: String,
        private val openId: String,
        private val outer: GetWxTokenRequest
    ) : Runnable {
        override fun run() {
            // Only the access token, refresh token and openid come from the response; the other
            // fields are fixed values.
            outer.callback?.onSuccess(WXTokenData(0, "", accessToken, 0, refreshToken, openId, ""))
        }
    }

    companion object {
        private const val GET_WX_TOKEN_REQUEST_TAG = "GetWXTokenRequest"
    }
}
