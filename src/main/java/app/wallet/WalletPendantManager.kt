/*
 * Creates, tracks and refreshes two kinds of reward pendant views, wallet and level, and plays a
 * flying bullet animation toward whichever one is on screen. Request methods fetch the wallet
 * through WalletManager.getWallet, and a request callback then builds a wrapper that holds the
 * view strongly, while the manager's lists hold it only through weak references. The manager-wide
 * refresh paths walk those lists, skip cleared references and push the same CurrentRewardData into
 * each live view. Bus events of type AccountPlugin trigger a refetch that updates both lists.
 * updatePendantWithAnim adds a full-size overlay, starts the flight and defers the pendant update
 * by 600 ms.
 */
package app.wallet

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import account.binding.AccountPlugin
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.alvenix.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.LevelPendantView
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantBulletView
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantView
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Kotlin initialises this object on first access, so the bus listener is registered only when some
 * member of the manager is first used.
 */
object WalletPendantManager {

    private const val TAG = "WalletPendantManager"

    /**
     * Holds views weakly so tracking never keeps a pendant alive; readers drop cleared entries and
     * non-WalletPendantView values through mapNotNull with a safe cast.
     */
    val walletPendantViews = ArrayList<WeakReference<View>>()

    /**
     * Same weak tracking as walletPendantViews, read with a cast to LevelPendantView.
     */
    val levelPendantViews = ArrayList<WeakReference<View>>()

    /**
     * Delayed pendant refreshes after an animation are posted here, so they run on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Register an AccountEventListener.
        EventBus.instance.register(AccountChangeListener)
    }

    /**
     * Builds the view and seeds it in a fixed order: height from the config, then the reward with
     * both flags false (the refresh paths pass true, true), then the style.
     */
    private fun createLevelPendant(
        levelPendantConfig: LevelPendantConfig,
        context: Context,
        currentReward: CurrentRewardData,
    ): LevelPendantView {
        val levelPendantView = LevelPendantView(context, config = levelPendantConfig)
        levelPendantView.setCustomHeight(levelPendantConfig.heightInPixel)
        levelPendantView.setCurrentReward(currentReward, false, false)
        levelPendantView.applyStyle(levelPendantConfig.style)
        return levelPendantView
    }

    /**
     * Returns a pendant only when exactly one tracked wallet pendant is shown and has a visible
     * area on screen. With zero visible, or with two or more, it returns null, so
     * updatePendantWithAnim skips the animation rather than pick a target.
     */
    private fun findVisibleWalletPendant(): WalletPendantView? {
        val visibleRect = Rect()
        val views = walletPendantViews.mapNotNull { it.get() as? WalletPendantView }
        val visibleViews = views.filter {
            // The rectangle is shared across iterations and cleared first; only the Boolean from
            // getGlobalVisibleRect is used, which is false when the view is fully clipped.
            visibleRect.setEmpty()
            it.isShown && it.getGlobalVisibleRect(visibleRect)
        }
        return if (visibleViews.size == 1) {
            visibleViews.first()
        } else {
            null
        }
    }

    /**
     * Same seeding order as createLevelPendant, except that the style goes through setStyle.
     */
    private fun createWalletPendant(
        walletPendantConfig: WalletPendantConfig,
        context: Context,
        currentReward: CurrentRewardData,
    ): WalletPendantView {
        val walletPendantView = WalletPendantView(context, config = walletPendantConfig)
        walletPendantView.setCustomHeight(walletPendantConfig.heightInPixel)
        walletPendantView.setCurrentReward(currentReward, false, false)
        walletPendantView.setStyle(walletPendantConfig.style)
        return walletPendantView
    }

    /**
     * Mirrors findVisibleWalletPendant for level pendants, so two visible level pendants also
     * yield null.
     */
    private fun findVisibleLevelPendant(): LevelPendantView? {
        val visibleRect = Rect()
        val views = levelPendantViews.mapNotNull { it.get() as? LevelPendantView }
        val visibleViews = views.filter {
            visibleRect.setEmpty()
            it.isShown && it.getGlobalVisibleRect(visibleRect)
        }
        return if (visibleViews.size == 1) {
            visibleViews.first()
        } else {
            null
        }
    }

    /**
     * Asks WalletManager to update the wallet and hands the result to RewardRefreshCallback, which
     * pushes it into both pendant lists.
     */
    private fun registerRewardListener() {
        WalletManager.updateWallet(RewardRefreshCallback())
    }

    /**
     * Pushes one reward into every live wallet pendant with both flags true; level pendants are
     * left untouched.
     */
    fun refreshWalletPendants(currentRewardData: CurrentRewardData) {
        walletPendantViews.mapNotNull { it.get() as? WalletPendantView }
            .forEach { it.setCurrentReward(currentRewardData, true, true) }
    }

    /**
     * Nothing is returned here; the callback receives the view once getWallet reports back, and a
     * pendant is built on success and on failure alike.
     */
    fun requestLevelPendant(
        pendantConfig: LevelPendantConfig,
        callback: IPendantViewCreatedCallback<ILevelPendantView>,
    ) {
        WalletManager.getWallet(true, LevelPendantRequestCallback(pendantConfig, callback))
    }

    fun requestWalletPendant(
        pendantConfig: WalletPendantConfig,
        callback: IPendantViewCreatedCallback<IWalletPendantView>,
    ) {
        WalletManager.getWallet(true, WalletPendantRequestCallback(pendantConfig, callback))
    }

    /**
     * Collects the matching entries first and removes them afterwards, so the list is not changed
     * while it is being iterated. Matching is by identity: every duplicate reference to the view
     * is removed, and an unknown view is a no-op.
     */
    fun removeLevelPendant(view: LevelPendantView) {
        val removeViews = levelPendantViews.filter { it.get() === view }
        for (reference in removeViews) {
            levelPendantViews.remove(reference)
        }
    }

    fun removeWalletPendant(view: WalletPendantView) {
        val removeViews = walletPendantViews.filter { it.get() === view }
        for (reference in removeViews) {
            walletPendantViews.remove(reference)
        }
    }

    /**
     * Picks the visible pendant of the requested kind and attaches a WalletPendantBulletView,
     * either to animContainer or, if there is none, to the activity's window. It then starts the
     * flight from entryView toward the pendant's anchor. Each early exit calls
     * refreshWalletPendants and callback.execute directly, then returns.
     */
    fun updatePendantWithAnim(
        isCash: Boolean,
        currentRewardData: CurrentRewardData,
        entryView: View,
        animContainer: FrameLayout?,
        callback: Task,
    ) {
        Logger.d(TAG, "updatePendantWithAnim")
        var pendantView: View? = null
        // Drawable id of the flying icon, chosen together with the pendant kind.
        var pendantIcon = 0
        if (isCash) {
            val pendant = findVisibleWalletPendant()
            pendantView = pendant?.getAnchorView()
            pendantIcon = R.drawable.alralin_alvenix_wallet_icon_cash
        } else {
            val pendant = findVisibleLevelPendant()
            pendantView = pendant?.getAnchorView()
            pendantIcon = R.drawable.alralin_alvenix_wallet_icon_exp
        }
        // Null when the finder returned null (for example with two visible wallet pendants) or
        // when getAnchorView gave null.
        if (pendantView != null) {
            Logger.d(TAG, "updatePendantWithAnim found visible pendant")
            val bulletView = WalletPendantBulletView(entryView.context)
            // A mutable box that BulletAnimationCallback reads when it runs, so it executes
            // whichever clean-up the branch below stored; if the box is still null, only the
            // caller's task runs.
            val cleanTask = Ref.ObjectRef<Runnable?>()
            if (animContainer != null) {
                // Fills the container so the flight can cross its whole area.
                animContainer.addView(bulletView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                cleanTask.element = BulletRemoveCallback(animContainer, bulletView)
            } else {
                // Without a container, the overlay needs an activity's window manager; a context
                // with no activity ends the call without any animation.
                val activity = ContextUtils.getActivity(entryView.context)
                if (activity != null) {
                    Logger.d(TAG, "updatePendantWithAnim get activity")
                    val windowManager = activity.windowManager
                    val params = WindowManager.LayoutParams()
                    params.height = WindowManager.LayoutParams.MATCH_PARENT
                    params.width = WindowManager.LayoutParams.MATCH_PARENT
                    // The full-screen overlay does not take key focus and can be translucent.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    params.format = PixelFormat.TRANSLUCENT
                    windowManager.addView(bulletView, params)
                    // Clean-up for this branch removes the overlay window through the same window
                    // manager.
                    cleanTask.element = BulletViewRemover(windowManager, bulletView, cleanTask)
                } else {
                    Logger.d(TAG, "updatePendantWithAnim context illegal")
                    refreshWalletPendants(currentRewardData)
                    callback.execute()
                    return
                }
            }
            // The bullet animation only starts if this returns true; on false startFlight has
            // already run BulletAnimationCallback (and so cleanTask), and the fallback below
            // refreshes and completes without the animation.
            val isSuccess = bulletView.startFlight(
                entryView,
                pendantView,
                pendantIcon,
                BulletAnimationCallback(cleanTask, callback),
            )
            if (isSuccess) {
                Logger.d(TAG, "updatePendantWithAnim started")
                // The 600 ms delay lets the bullet reach the pendant before its numbers change;
                // the pendants of the animated kind are refreshed here.
                mainHandler.postDelayed(
                    if (isCash) DelayedRefreshTask(currentRewardData) else Runnable { refreshLevelPendants(currentRewardData) },
                    600L,
                )
            } else {
                Logger.d(TAG, "updatePendantWithAnim fallback")
                refreshWalletPendants(currentRewardData)
                callback.execute()
                return
            }
        } else {
            // With no target, the reward still reaches the wallet pendants at once and the caller
            // is released.
            Logger.d(TAG, "updatePendantWithAnim not found pendant")
            refreshWalletPendants(currentRewardData)
            callback.execute()
            return
        }
    }

    /**
     * Level counterpart of refreshWalletPendants; the delayed task uses it when isCash is false.
     */
    fun refreshLevelPendants(currentRewardData: CurrentRewardData) {
        levelPendantViews.mapNotNull { it.get() as? LevelPendantView }
            .forEach { it.setCurrentReward(currentRewardData, true, true) }
    }

    /**
     * Handles the account-triggered refetch: a null reward is ignored, and otherwise the same data
     * goes to every live wallet and level pendant. Failures are dropped without any effect.
     */
    private class RewardRefreshCallback : IGetRewardOneTimeCallback {
        override fun onSuccess(currentRewardData: CurrentRewardData?) {
            currentRewardData ?: return

            walletPendantViews.mapNotNull {
                it.get() as? WalletPendantView
            }.forEach {
                it.setCurrentReward(currentRewardData, true, true)
            }

            levelPendantViews.mapNotNull {
                it.get() as? LevelPendantView
            }.forEach {
                it.setCurrentReward(currentRewardData, true, true)
            }
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {
        }
    }

    /**
     * Singleton registered in init; it reacts only to bus events that are AccountPlugin instances,
     * and all other events fall through.
     */
    private object AccountChangeListener : BusListener {
        override fun onEvent(event: BusEvent?) {
            if (event is AccountPlugin) {
                registerRewardListener()
                Logger.d(TAG, "account changed, refresh all wallet pendants")
            }
        }
    }

    /**
     * Turns the wallet fetch into a tracked pendant. Success uses the fetched data, while failure
     * falls back to WalletManager.getCurrentReward and then to CurrentRewardData(0, 0). The
     * caller's onSuccess is therefore reached on both outcomes.
     */
    private class WalletPendantRequestCallback(
        private val config: WalletPendantConfig,
        private val callback: IPendantViewCreatedCallback<IWalletPendantView>,
    ) : IGetRewardOneTimeCallback {

        override fun onSuccess(currentRewardData: CurrentRewardData) {
            createPendant(currentRewardData)
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {
            val currentReward = WalletManager.getCurrentReward() ?: CurrentRewardData(0, 0)
            createPendant(currentReward)
        }

        /**
         * The view is registered in walletPendantViews before the callback, so a manager-wide
         * refresh issued from inside onSuccess already reaches the new view.
         */
        private fun createPendant(currentReward: CurrentRewardData) {
            val walletPendantView = WalletPendantWrapper(config, currentReward)
            walletPendantViews.add(WeakReference(walletPendantView.view))
            callback.onSuccess(walletPendantView)
        }
    }

    /**
     * Holds the view strongly for as long as the caller keeps the wrapper; the manager's list
     * refers to it only weakly.
     */
    private class WalletPendantWrapper(
        config: WalletPendantConfig,
        private val currentReward: CurrentRewardData,
    ) : IWalletPendantView {
        /**
         * Built during construction from config.context, so every wrapper has its view from the
         * start.
         */
        private val walletPendantView: WalletPendantView =
            createWalletPendant(config, config.context, currentReward)

        override fun getView(): View {
            return walletPendantView
        }

        /**
         * Only drops the tracking entry, so manager-wide refreshes stop reaching this view.
         */
        override fun destroy() {
            removeWalletPendant(walletPendantView)
        }

        /**
         * Refetches the wallet for this one view alone, unlike the manager-wide refreshes.
         */
        override fun refresh() {
            WalletManager.getWallet(true, WalletPendantRefreshCallback())
        }

        override fun switchStyle(style: PendantStyle) {
            walletPendantView.setStyle(style)
        }

        /**
         * Inner class so it can reach walletPendantView; null data and failures leave the view
         * unchanged.
         */
        private inner class WalletPendantRefreshCallback() : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData?) {
                currentRewardData ?: return
                walletPendantView.setCurrentReward(currentRewardData, true, true)
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
            }
        }
    }

    /**
     * Level twin of WalletPendantRequestCallback, with the same fallback chain on failure.
     */
    private class LevelPendantRequestCallback(
        private val config: LevelPendantConfig,
        private val callback: IPendantViewCreatedCallback<ILevelPendantView>,
    ) : IGetRewardOneTimeCallback {

        override fun onSuccess(currentRewardData: CurrentRewardData) {
            createPendant(currentRewardData)
        }

        override fun onFailed(errorCode: Int, errMsg: String?) {
            val currentReward = WalletManager.getCurrentReward() ?: CurrentRewardData(0, 0)
            createPendant(currentReward)
        }

        /**
         * Registers the weak reference before handing the wrapper to the caller.
         */
        private fun createPendant(currentReward: CurrentRewardData) {
            val walletPendantView = LevelPendantWrapper(config, currentReward)
            levelPendantViews.add(WeakReference(walletPendantView.view))
            callback.onSuccess(walletPendantView)
        }
    }

    /**
     * Same ownership rules as WalletPendantWrapper; style changes go through applyStyle.
     */
    private class LevelPendantWrapper(
        config: LevelPendantConfig,
        private val currentReward: CurrentRewardData,
    ) : ILevelPendantView {
        private val levelPendantView: LevelPendantView =
            createLevelPendant(config, config.context, currentReward)

        override fun getView(): View {
            return levelPendantView
        }

        override fun destroy() {
            removeLevelPendant(levelPendantView)
        }

        override fun refresh() {
            WalletManager.getWallet(true, LevelPendantRefreshCallback())
        }

        override fun switchStyle(style: PendantStyle) {
            levelPendantView.applyStyle(style)
        }

        /**
         * Null data and failures leave the level view as it was.
         */
        private inner class LevelPendantRefreshCallback() : IGetRewardOneTimeCallback {
            override fun onSuccess(currentRewardData: CurrentRewardData?) {
                currentRewardData ?: return
                levelPendantView.setCurrentReward(currentRewardData, true, true)
            }

            override fun onFailed(errorCode: Int, errMsg: String?) {
            }
        }
    }

    // Removes the bullet view from the container it was added to.
    private class BulletRemoveCallback(
        private val layout: FrameLayout,
        private val view: WalletPendantBulletView,
    ) : Runnable {
        override fun run() {
            layout.removeView(view)
        }
    }

    // Runs the clean-up task and notifies the caller once the flight is over.
    private class BulletAnimationCallback(
        private val cleanTask: Ref.ObjectRef<Runnable?>,
        private val callback: Task,
    ) : () -> Unit {
        /**
         * Clean-up runs before the caller's task, so the bullet view has already been removed when
         * execute runs.
         */
        override fun invoke() {
            cleanTask.element?.run()
            callback.execute()
        }
    }

    /**
     * Posted 600 ms after a cash flight starts; it keeps the reward passed to
     * updatePendantWithAnim and pushes it into all wallet pendants when it runs.
     */
    private class DelayedRefreshTask(
        private val currentRewardData: CurrentRewardData,
    ) : Runnable {
        override fun run() {
            refreshWalletPendants(currentRewardData)
        }
    }

    private class BulletViewRemover(
        private val manager: WindowManager,
        private val view: WalletPendantBulletView,
        private val ref: Ref.ObjectRef<Runnable?>,
    ) : Runnable {
        /**
         * Removal is wrapped in runCatching, so any exception thrown by removeView is swallowed,
         * and the clean-up never throws back into the animation callback.
         */
        override fun run() {
            runCatching {
                manager.removeView(view)
            }
        }
    }
}
