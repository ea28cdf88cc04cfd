/*
 * Handles alvenixIsNeedPrivacyPolicy by asking PrivacyHelper to show the privacy dialog on the
 * host Activity if it is needed, then answering the page from the dialog's callback.
 */
package alvenix.bridge.methods

import android.app.Activity
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.privacy.PrivacyHelper

class PrivacyPolicyMethod : XCoreBridgeMethod() {
    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            ?: return onFailure(callback, 0, "activity not provided in host")
        // The bridge callback is answered only from this callback: onAgreed sends success, and
        // onDismissed sends failure with the message disagree, so the page waits until the user
        // acts.
        PrivacyHelper.showPrivacyDialogIfNeeded(activity, object : PrivacyDialogActivity.PrivacyDialogCallback {
            override fun onAgreed() {
                onSuccess(callback, mutableMapOf(), "success")
            }

            override fun onDismissed() {
                onFailure(callback, 0, "disagree")
            }
        })
    }

    override fun getName(): String = "alvenixIsNeedPrivacyPolicy"
}
