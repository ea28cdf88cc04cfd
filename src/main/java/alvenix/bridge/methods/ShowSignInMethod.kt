/*
 * Opens the sign-in popup for the page, optionally seeded with task details parsed from
 * popup_task_detail. handle requires the host page, webview and activity, failing with code 0 when
 * any of them is missing. It then rejects a detached or invisible page through SignInResultHelper
 * with an end status instead of onFailure. Only then does it hand the parsed model and a
 * SignInListener to SigninHelper.alvenixShowSignIn.
 */
package alvenix.bridge.methods

import android.app.Activity
import i.g.a.c.browser.BrowserPage
import app.signin.SignInDetailApi
import app.signin.SigninHelper
import app.signin2.SigninDetailModel
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.callback.IViewListener
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.lang.ref.WeakReference

class ShowSignInMethod : XCoreBridgeMethod() {
    override fun getName(): String = "alvenixShowSignIn"

    override fun handle(param: XReadableMap, callback: XBridgeMethod.Callback, xBridgePlatformType: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $param")
        val pageContext = contextProviderFactory?.provideInstance(BrowserPage::class.java)
        if (pageContext == null) {
            onFailure(callback, 0, "page not provided in host")
            return
        }
        val popupData = param.getMap("popup_task_detail")
        // A missing popup_task_detail leaves popupInfo null, which is still passed on to
        // SigninHelper.
        val popupInfo: SigninDetailModel? = if (popupData == null) {
            null
        } else {
            val json = XReadableJSONUtils.xReadableMapToJSONObject(popupData)
            SignInDetailApi.parseDetail(json)
        }
        val viewListener = contextProviderFactory?.provideInstance(IViewListener::class.java)
        val webView = viewListener?.webview
        if (webView == null) {
            onFailure(callback, 0, "webview not provided in host")
            return
        }
        // Weak references let the pending sign-in refer to the webview, activity and this method
        // without keeping them alive; the bridge callback is held strongly.
        val webViewWeakReference = WeakReference(webView)
        val activity: Activity? = contextProviderFactory?.provideInstance(Activity::class.java)
        if (activity == null) {
            onFailure(callback, 0, "context not provided in host")
            return
        }

        val activityReference = WeakReference<android.content.Context?>(activity)

        if (!pageContext.isAttached()) {
            SignInResultHelper.succeedWithEndStatus(this, callback, "FAIL_PAGE_NO_ATTACH")
            return
        }
        // 4 marks an invisible page
        if (pageContext.getVisibilityState() == 4) {
            SignInResultHelper.succeedWithEndStatus(this, callback, "FAIL_PAGE_INVISIBLE")
            // The logged visibility state is always 4 at this point.
            Logger.e("js-bridge", "alvenixSignInEnd: FAIL_PAGE_INVISIBLE, " + "getCurrentVisibility = " + pageContext.getVisibilityState())
            return
        }

        SigninHelper.alvenixShowSignIn(popupInfo, SignInListener(
            WeakReference(this), webViewWeakReference, activityReference, callback
        ))
    }
}
