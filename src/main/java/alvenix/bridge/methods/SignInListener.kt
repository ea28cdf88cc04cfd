/*
 * Listens for the end of a sign-in and reports the status name to the page through
 * SignInResultHelper.succeedWithEndStatus. Like the red-packet callback, it holds the bridge
 * method and the WebView weakly.
 */
package alvenix.bridge.methods

import android.content.Context
import android.webkit.WebView
import app.signin.BaseRewardCallback
import app.signin.SignInStatus
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.lang.ref.WeakReference

// region 签到结果监听：onSigninEnd 时报 endStatus
class SignInListener(
    private val methodRef: WeakReference<XCoreBridgeMethod>,
    private val webViewRef: WeakReference<WebView?>,
    val contextRef: WeakReference<Context?>,
    private val callback: XBridgeMethod.Callback,
) : BaseRewardCallback() {

    fun onSigninEnd(endStatus: SignInStatus) {
        Logger.d("js-bridge", "alvenixSignin endStatus = $endStatus")
        // The WebView is only checked here, never used. Still, if it or the method has been
        // collected, nothing is reported.
        val webView = webViewRef.get()
        if (webView != null) {
            methodRef.get()?.let { method ->
                SignInResultHelper.succeedWithEndStatus(method, callback, endStatus.name)
            }
        }
    }
}
// endregion
