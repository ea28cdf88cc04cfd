/*
 * Asks for privacy consent through PrivacyDialogActivity and remembers agreement in shared
 * preferences; PrivacyAgreeListener wraps the caller's callback, forwarding both outcomes but
 * saving only agreement.
 */
package app.privacy

import android.app.Activity
import android.text.TextUtils
import app.adcache.SettingsManager
import com.bytedance.ug.sdk.alvenix.impl.privacy.PrivacyDialogActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper

object PrivacyHelper {
    /**
     * Loaded once on first use; only the listener changes it afterwards.
     */
    private var isPrivacyAgree =
        SharePrefHelper.getInstance().getPref("is_privacy_agree", false)

    /**
     * open privacy dialog
     */
    fun showPrivacyDialogIfNeeded(
        context: Activity,
        callback: PrivacyDialogActivity.PrivacyDialogCallback
    ) {
        val privacyContent = SettingsManager.getPrivacyPolicyContent()
        Logger.d(
            "PrivacyHelper",
            "isPrivacyAgree = $isPrivacyAgree, setting = ${SettingsManager.isShowPrivacyPolicy()}, privacyContent = $privacyContent"
        )
        // Skips the dialog and reports agreement at once when consent was already given, the
        // setting is off, or the content is null or empty.
        if (!isPrivacyAgree && SettingsManager.isShowPrivacyPolicy() && !TextUtils.isEmpty(privacyContent)) {
            val listener = PrivacyAgreeListener(callback)
            PrivacyDialogActivity.startActivity(context, privacyContent, listener)
        } else {
            callback.onAgreed()
        }
    }

    class PrivacyAgreeListener(private val privacyDialogCallback: PrivacyDialogActivity.PrivacyDialogCallback) :
        PrivacyDialogActivity.PrivacyDialogCallback {
        /**
         * The caller is notified before the flag is set and saved.
         */
        override fun onAgreed() {
            privacyDialogCallback.onAgreed()
            PrivacyHelper.isPrivacyAgree = true
            SharePrefHelper.getInstance()
                .setPref("is_privacy_agree", PrivacyHelper.isPrivacyAgree)
            Logger.d("PrivacyHelper", "onAgree.")
        }

        /**
         * Nothing is stored, so the next call shows the dialog again.
         */
        override fun onDismissed() {
            privacyDialogCallback.onDismissed()
            Logger.d("PrivacyHelper", "onDisagree.")
        }

    }
}
