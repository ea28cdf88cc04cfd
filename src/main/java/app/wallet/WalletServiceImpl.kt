/*
 * Implements the wallet service by delegating to two singletons: WalletManager fetches reward
 * data, holds change listeners and dispatches changes, and WalletPendantManager refreshes or
 * animates the level and wallet pendant views. The no-argument notify methods fetch fresh data,
 * refresh every pendant of one kind on success and ignore failures. The overloads that take an
 * entry view first tell listeners about the data they were given and then animate. When the data
 * is null, they fetch it instead and start the animation from the fetch callback; on a failed
 * fetch they execute the caller's Task directly.
 */
package app.wallet

import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService

class WalletServiceImpl : IWalletService {
    override fun createLevelPendant(
        pendantConfig: LevelPendantConfig,
        callback: IPendantViewCreatedCallback<ILevelPendantView>
    ) {
        WalletPendantManager.requestLevelPendant(pendantConfig, callback)
    }

    override fun createWalletPendant(
        pendantConfig: WalletPendantConfig,
        callback: IPendantViewCreatedCallback<IWalletPendantView>
    ) {
        WalletPendantManager.requestWalletPendant(pendantConfig, callback)
    }

    override fun notifyUpdateLevel() {
        WalletManager.updateWallet(LevelUpdateCallback())
    }

    override fun notifyUpdateWallet() {
        WalletManager.updateWallet(WalletUpdateCallback())
    }

    override fun queryWallet(callback: IGetRewardOneTimeCallback) {
        WalletManager.getWallet(true, callback)
    }

    override fun registerWalletChangeListener(listener: IRewardChangeListener) {
        WalletManager.registerListener(listener)
    }

    override fun unregisterWalletChangeListener(listener: IRewardChangeListener) {
        WalletManager.unregisterListener(listener)
    }

    /**
     * The false flag selects the level pendant, and the wallet overload below passes true.
     * Listeners are dispatched before the animation call, so they see the same data the pendant
     * moves to.
     */
    override fun notifyUpdateLevel(
        data: CurrentRewardData?,
        entryView: View,
        layout: FrameLayout?,
        callback: Task
    ) {
        if (data != null) {
            WalletManager.dispatchRewardChange(data)
            WalletPendantManager.updatePendantWithAnim(false, data, entryView, layout, callback)
        } else {
            // No data was given, so it is fetched; EntryLevelUpdateCallback then either animates
            // or runs the Task.
            WalletManager.updateWallet(
                EntryLevelUpdateCallback(
                    entryView,
                    layout,
                    callback
                )
            )
        }
    }

    /**
     * Known data goes to listeners first, then every wallet pendant is refreshed with it.
     */
    override fun notifyUpdateWallet(currentRewardData: CurrentRewardData) {
        WalletManager.dispatchRewardChange(currentRewardData)
        WalletPendantManager.refreshWalletPendants(currentRewardData)
    }

    override fun notifyUpdateWallet(
        data: CurrentRewardData?,
        entryView: View,
        layout: FrameLayout?,
        callback: Task
    ) {
        if (data != null) {
            WalletManager.dispatchRewardChange(data)
            WalletPendantManager.updatePendantWithAnim(true, data, entryView, layout, callback)
        } else {
            WalletManager.updateWallet(
                EntryWalletUpdateCallback(
                    entryView, layout, callback
                )
            )
        }
    }

    /**
     * Carries the entry view, the nullable layout and the Task across the asynchronous fetch, so
     * the animation can start once the data arrives.
     */
    class EntryLevelUpdateCallback(
        private val entryView: View,
        private val layout: FrameLayout?,
        private val callback: Task
    ) : IGetRewardOneTimeCallback {
        override fun onSuccess(currentRewardData: CurrentRewardData) {
            WalletPendantManager.updatePendantWithAnim(
                false,
                currentRewardData,
                entryView,
                layout,
                callback
            )
        }

        /**
         * A failed fetch skips the animation but still executes the Task, so the caller's
         * continuation runs either way.
         */
        override fun onFailed(errorCode: Int, errMsg: String?) {
            callback.execute()
        }
    }

    class EntryWalletUpdateCallback(
        private val entryView: View,
        private val layout: FrameLayout?,
        private val callback: Task
    ) : IGetRewardOneTimeCallback {
        override fun onSuccess(currentRewardData: CurrentRewardData) {
            WalletPendantManager.updatePendantWithAnim(
                true,
                currentRewardData,
                entryView,
                layout,
                callback
            )
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {
            callback.execute()
        }
    }

    /**
     * Used by the no-argument notifyUpdateLevel. A failure is dropped silently, so level pendants
     * keep their previous data.
     */
    class LevelUpdateCallback : IGetRewardOneTimeCallback {
        override fun onSuccess(currentRewardData: CurrentRewardData) {
            WalletPendantManager.refreshLevelPendants(currentRewardData)
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {}
    }

    class WalletUpdateCallback : IGetRewardOneTimeCallback {
        override fun onSuccess(currentRewardData: CurrentRewardData) {
            WalletPendantManager.refreshWalletPendants(currentRewardData)
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {}
    }
}
