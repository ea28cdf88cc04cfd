/*
 * Pushes the current login state to RewardSDK each time a login change is reported. When a user is
 * present, it sends a PangrowthAccount with profile fields. Otherwise it sends a bare logged-out
 * account.
 */
package i.g.a.c.reward

import app.login.LoginManager
import app.login.LoginStateListener
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.alralin.reward.api.RewardSDK

class AccountSyncer : LoginStateListener {
    /**
     * The loggedIn argument is ignored; login state comes only from whether LoginManager.getCurrentUser()
     * returns non-null.
     */
    override fun onLoginStateChanged(loggedIn: Boolean) {
        if (LoginManager.getCurrentUser() != null) {
            RewardSDK.updateAccount(PangrowthAccount().apply {
                this.login = true
                // getCurrentUser() is called again for each field. If it turns null between the
                // check and this line, the !! throws NullPointerException. Avatar and nickname
                // fall back to empty strings.
                this.userId = LoginManager.getCurrentUser()?.uid!!
                this.avatarUrl = LoginManager.getCurrentUser()?.avatar ?: ""
                this.nickName = LoginManager.getCurrentUser()?.nickName ?: ""
            })
        } else {
            RewardSDK.updateAccount(PangrowthAccount().apply {
                this.login = false
            })
        }
    }
}
