/*
 * Shows the login guide at every launch and reports the guide as ended once login succeeds or
 * fails. A configured style of "none" skips the login guide entirely.
 */
package i.g.a.c.guide

import android.app.Activity
import app.boot.BootSettingsManager
import app.login.LoginResultCallback
import app.login.UserInfo
import app.login.guide.LoginGuideManager
import com.alralin.nounsdk.core.login.guide.GuideStyle

class LaunchLoginGuide : Guide() {

    override fun getKey(): String = "LaunchLoginGuide"

    override fun getShowMode(): ShowMode = ShowMode.EVERY_LAUNCH

    override fun show(activity: Activity, endCallback: GuideEndCallback) {
        // appType 1 gives RED_PACKET and any other value gives IAAP. A non-empty launchLoginStyle
        // overrides this, so appType 1 with "normal" ends as IAAP.
        var style = if (BootSettingsManager.settings.appType == 1) GuideStyle.RED_PACKET else GuideStyle.IAAP
        if (BootSettingsManager.settings.appConfig.launchLoginStyle.isNotEmpty()) {
            // Unknown style values fall back to IAAP. "none" ends the guide at once without
            // opening the login guide.
            when (BootSettingsManager.settings.appConfig.launchLoginStyle) {
                "red_packet" -> style = GuideStyle.RED_PACKET
                "normal" -> style = GuideStyle.IAAP
                "none" -> { endCallback.onGuideEnd(this); return }
                "withdraw" -> style = GuideStyle.WITHDRAW
                else -> style = GuideStyle.IAAP
            }
        }
        LoginGuideManager.showLoginGuide(activity, style, LoginCallback(endCallback, this), enterFrom = "launch")
    }

    /**
     * Both results report the end to endCallback, so the manager re-evaluates pending guides
     * whether or not login worked.
     */
    internal class LoginCallback(private val endCallback: GuideEndCallback, private val guide: LaunchLoginGuide) : LoginResultCallback {
        override fun onSuccess(userInfo: UserInfo) {
            endCallback.onGuideEnd(guide)
        }

        override fun onFailure(code: Int, msg: String) {
            endCallback.onGuideEnd(guide)
        }
    }
}
