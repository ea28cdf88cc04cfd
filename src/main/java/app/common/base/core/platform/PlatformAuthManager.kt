package app.common.base.core.platform

import app.common.base.core.network.AuthResponse
import app.common.base.core.network.RequestCallback
import app.config.BackendSwitch
import app.net2.NounNetworkHelper
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import noun.account.session.UserTokenStore
import org.json.JSONObject

/**
 * Exchanges a third-party auth code at the passport for the account's session token, which the
 * next sp requests carry.
 */
class PlatformAuthManager private constructor() {

    companion object {
        private const val HOST = "https://passport.example"
        private val instance = PlatformAuthManager()

        @JvmStatic
        fun getInstance(): PlatformAuthManager = instance
    }

    /**
     * Runs on a worker thread; the callback gets the parsed answer, a failed one when the request
     * or its answer failed.
     */
    fun requestToken(
        platformAppId: String?,
        platform: String,
        code: String,
        expiresIn: Long,
        extra: Map<String, String>?,
        callback: RequestCallback<AuthResponse>?
    ) {
        ThreadPlus.submitRunnable {
            val body = JSONObject().apply {
                putOpt("platform_app_id", platformAppId)
                put("platform", platform)
                put("code", code)
                put("expires_in", expiresIn)
                extra?.forEach { (k, v) -> put(k, v) }
            }
            val url = BackendSwitch.url(HOST) + "/passport/auth/sso_login/"
            val result = NounNetworkHelper.executePost(0, url, body, null)
            callback?.onResult(parse(result.isSuccess, result.code, result.msg, result.content, result.headers))
        }
    }

    private fun parse(
        ok: Boolean, httpCode: Int, httpMsg: String?, content: String?, headers: Map<String, String>?
    ): AuthResponse? {
        if (!ok) {
            return AuthResponse(false, httpCode, httpMsg, 0, null, content)
        }
        val json = try {
            JSONObject(content ?: "")
        } catch (e: Exception) {
            return AuthResponse(false, -1, "bad auth answer", 0, null, content)
        }
        val data = json.optJSONObject("data") ?: JSONObject()
        if (json.optString("message") == "success") {
            UserTokenStore.saveTokenFromHeaders(false, headers)
            return AuthResponse(true, 0, "success", 0, null, content)
        }
        return AuthResponse(
            false,
            data.optInt("error_code", -1),
            data.optString("description", "auth error"),
            data.optInt("auth_error_code", 0),
            data.optString("auth_error_description", null),
            content
        )
    }
}
