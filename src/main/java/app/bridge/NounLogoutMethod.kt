/*
 * Bridge handler that logs the user out when a web page asks. It registers the calling WebView
 * with LoginStatusNotifier, takes the host Activity from the context provider and passes it to
 * LoginManager.logout. The logout callback answers the page with success and an empty result map,
 * or with failure code 0.
 */
package app.bridge

import android.app.Activity
import android.webkit.WebView
import app.login.LoginManager
import app.login.SimpleLoginCallback
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger

class NounLogoutMethod : XCoreBridgeMethod() {

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        // Registration runs before the Activity check, so the WebView is registered even when the
        // call then fails.
        this.contextProviderFactory?.provideInstance(WebView::class.java)?.let {
            LoginStatusNotifier.registerWebView(it)
        }
        val activity = contextProviderFactory?.provideInstance(Activity::class.java) ?: let {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        LoginManager.logout(activity, object : SimpleLoginCallback {
            override fun onSuccess() {
                onSuccess(callback, LinkedHashMap(), "success")
            }

            override fun onFailure() {
                onFailure(callback, 0, "")
            }

        })
    }

    override fun getName(): String {
        return "nounLogout"
    }
}
