/*
 * Handles the nounLogin bridge call by showing a login guide on the host Activity and answering
 * the JS caller from the guide's result. It registers the WebView with LoginStatusNotifier, then
 * needs an Activity, then needs a data map that contains a style key. The style chooses the
 * GuideStyle, and the title and button texts are passed through unchanged. The anonymous
 * LoginResultCallback later answers the bridge callback, either with user_info or with failure
 * details.
 */
package app.bridge

import android.app.Activity
import android.webkit.WebView
import app.login.LoginResultCallback
import app.login.UserInfo as UserInfo2
import app.login.guide.LoginGuideManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.core.login.guide.GuideStyle
import org.json.JSONException
import org.json.JSONObject

/**
 * 登录 bridge 实现
 * bridge name: nounLogin
 * {
 *     "style": "red_packet",
 *     "title_first": "登录",
 *     "title_second": "领取红包",
 *     "btn": "登录"
 * }
 */
class LoginBridgeMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        contextProviderFactory?.provideInstance(WebView::class.java)?.let {
            LoginStatusNotifier.registerWebView(it)
        }
        // The guide needs an Activity. Without one the call fails at once, and the return stops
        // handle from going on with a null activity.
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        // A missing data map gives a null json, so the call ends in the "data empty" failure.
        val json = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        if (json != null && json.has("style")) {
            // optString gives an empty string for missing keys, so absent titles or button text
            // reach the guide as "".
            val titleFirst = json.optString("title_first")
            val titleSecond = json.optString("title_second")
            val btn = json.optString("btn")
            val loginCallback = object : LoginResultCallback {
                override fun onSuccess(userInfo: UserInfo2) {
                    // The this@LoginBridgeMethod qualifier is needed because a plain onSuccess
                    // inside the object would call the callback's own onSuccess method.
                    this@LoginBridgeMethod.onSuccess(callback, mutableMapOf<String, Any>().apply {
                        this.put("user_info", JSONObject().apply {
                            put("uid", userInfo.uid)
                            put("avatar_url", userInfo.avatar)
                            put("nickname", userInfo.nickName)
                        }.toString())
                    }, "success")
                }
                override fun onFailure(code: Int, msg: String) {
                    val detail = mutableMapOf<String, Any>()
                    try {
                        detail["detail_err_code"] = code
                        detail["detail_err_msg"] = msg
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                    }
                    // The top-level failure always has code 0 and an empty message. The guide's
                    // own code and message travel only in the detail map, as detail_err_code and
                    // detail_err_msg.
                    this@LoginBridgeMethod.onFailure(callback, 0, "", detail)
                }
            }
            // Any style other than red_packet or withdraw, including an empty one, falls through
            // to IAAP.
            when (json.optString("style")) {
                "red_packet" -> {
                    LoginGuideManager.showLoginGuide(activity, GuideStyle.RED_PACKET, loginCallback, titleFirst, titleSecond, btn)
                }
                "withdraw" -> {
                    LoginGuideManager.showLoginGuide(activity, GuideStyle.WITHDRAW, loginCallback, titleFirst, titleSecond, btn)
                }
                else -> {
                    LoginGuideManager.showLoginGuide(activity, GuideStyle.IAAP, loginCallback, titleFirst, titleSecond, btn)
                }
            }
        } else {
            onFailure(callback, 0, "data empty")
        }
    }

    override fun getName(): String = "nounLogin"
}
