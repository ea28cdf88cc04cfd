/*
 * Holds the current reward account and, whenever it is replaced, pushes the login state to the
 * AlveNix service and to the AppLog header. The setter runs these side effects only when the SDK
 * include status is INCLUDE_STATUS: the uid goes to AppLog as external_uid, and the service gets a
 * refresh flag, a new-user flag and a login report. initService fills the service reference that
 * the setter uses. isLoggedIn and getUserId read the stored account and treat only positive user
 * ids as valid.
 */
package app.reward.network

import app.sec.signing.RewardSecretGenerator
import app.sdk.status.SdkStatusProvider
import app.sdk.status.SdkIncludeStatus
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager

object AccountManager {
    var account: PangrowthAccount? = null
        set(value) {
            field = value
            if (SdkStatusProvider.getIncludeStatus() == SdkIncludeStatus.INCLUDE_STATUS) {
                // A null account maps to -1, which fails isValidUid, so logging out reports no
                // external uid and sends false for both service flags.
                val uid = value?.userId ?: -1L
                reportExternalUid(uid)
                // Calls are skipped while alveNixService is null, so initService must run before
                // the account is set.
                alveNixService?.onAccountRefresh(value != null && value.isLogin && isValidUid(uid))
                alveNixService?.setIsNewUser(value != null && value.isLogin && isValidUid(uid) && value.isNewUser)
                RewardSecretGenerator.report(null, null, "login")
            }
        }

    private var alveNixService: IAlveNixService? = null

    private fun reportExternalUid(uid: Long) {
        if (isValidUid(uid)) {
            try {
                val externalInfo = HashMap<String, Any>()
                externalInfo["external_uid"] = uid.toString()
                AppLogProxy.setHeaderInfo(externalInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun initService() {
        alveNixService =
                ServiceManager.getInstance().getService(IAlveNixService::class.java)
    }

    fun isLoggedIn(): Boolean {
        val account = account ?: return false
        return account.isLogin && isValidUid(account.userId)
    }

    fun getUserId(): Long {
        return account?.userId ?: 0L
    }

    private fun isValidUid(uid: Long): Boolean {
        return uid > 0
    }
}
