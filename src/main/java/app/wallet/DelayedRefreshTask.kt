/*
 * Sends one CurrentRewardData to each wallet pendant and then each level pendant still reachable
 * through WalletPendantManager's lists. Entries whose get() returns null or a different view type
 * are dropped by the safe cast inside mapNotNull.
 */
package app.wallet

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.LevelPendantView
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantView

class DelayedRefreshTask(private val data: CurrentRewardData) : Runnable {
    override fun run() {
        val walletList = WalletPendantManager.walletPendantViews.mapNotNull { it.get() as? WalletPendantView }
        walletList.forEach { it.setCurrentReward(data, true, false) }

        val levelList = WalletPendantManager.levelPendantViews.mapNotNull { it.get() as? LevelPendantView }
        levelList.forEach { it.setCurrentReward(data, true, false) }
    }
}
