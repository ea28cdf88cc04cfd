/*
 * Answers the nounIsLogin bridge call with the current login state. It first registers the calling
 * WebView with LoginStatusNotifier so that later login changes are pushed to it. It then replies
 * through onSuccess with is_login set to 1 or 0 and, when a current user exists, user_info as a
 * JSON string.
 */
package app.bridge

import android.webkit.WebView
import app.login.LoginManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.util.LinkedHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * 登录态查询 bridge 实现
 * bridge name: nounIsLogin
 * 结果返回值
 * {
 *     "is_login": 1,  // 0 未登录 / 1 已登录
 *     "user_info": "", // 登录态的用户信息 JSON 字符串，未登录时无此字段
 * }
 */
class IsLoginBridgeMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        // The WebView is registered before the reply; if the host provides none, registration is
        // skipped and the reply is still sent.
        contextProviderFactory?.provideInstance(WebView::class.java)?.let {
            LoginStatusNotifier.registerWebView(it)
        }
        val resultMap = mutableMapOf<String, Any>()
        try {
            resultMap["is_login"] = if (LoginManager.isLoggedIn()) 1 else 0
            // If the user is logged in but getCurrentUser returns null, the reply has is_login 1
            // and no user_info.
            if (LoginManager.isLoggedIn()) {
                LoginManager.getCurrentUser()?.let {
                    resultMap["user_info"] = JSONObject().apply {
                        put("uid", it.uid)
                        put("avatar_url", it.avatar)
                        put("nickname", it.nickName)
                    }.toString()
                }
            }
            onSuccess(callback, resultMap, "success")
        } catch (e: JSONException) {
            // A JSONException from building user_info becomes a failure with code 0, and a null
            // message is sent as an empty string.
            onFailure(callback, 0, e.message ?: "")
        }
    }

    override fun getName(): String = "nounIsLogin"
}
