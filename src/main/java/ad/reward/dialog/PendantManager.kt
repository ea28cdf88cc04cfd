/*
 * Keeps weak lists of the reward and Wx pendant views created here, each paired with the Activity
 * that hosts it, and refreshes them all with one shared fetch whenever the account changes or a
 * hosting Activity resumes. Creation goes through ExpRewardManager: a loader callback builds the
 * view, records it and its Activity, then hands a holder to the caller. Two in-flight flags make
 * later refresh calls return early until the pending fetch's callback clears them. Initialising
 * the object registers the lifecycle watcher and the bus listener.
 */
package ad.reward.dialog

import ads.manager.AlveNixConfigManager
import app.net.callback.ResultCallback
import account.binding.AccountPlugin
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import app.reward.exp.ExpRewardManager
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.AdProcessPendantView
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.RocketPendantView
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.WxPendantView
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.proguard.task.ProcessModel
import com.alralin.nounsdk.proguard.task.WxTaskDetail
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import java.lang.ref.WeakReference
import ui.refresh.RefreshScheduler

/**
 * 全局挂件管理器，持有所有活跃挂件引用并在账户/回到前台时触发刷新。
 */
object PendantManager {

    // Set while a refresh request is in flight; cleared by its callback.
    private var wxRefreshing = false
    /**
     * Same role as wxRefreshing, for the process-model fetch that feeds adPendants.
     */
    private var adRefreshing = false

    /**
     * Both references are weak, so being listed here never keeps a view or its Activity alive; an
     * entry whose view is gone is skipped during updates.
     */
    private val wxPendants = arrayListOf<Pair<WeakReference<WxPendantView>, WeakReference<Activity>>>()
    private val adPendants = arrayListOf<Pair<WeakReference<AdProcessPendantView>, WeakReference<Activity>>>()
    /**
     * Activities that host at least one pendant; onActivityResumed refreshes only for these.
     */
    private val activities = arrayListOf<WeakReference<Activity>>()

    init {
        registerLifecycleCallbacks()
        EventBus.instance.register(AccountChangeListener)
    }

    private fun registerLifecycleCallbacks() {
        val context = AlveNixConfigManager.getInstance().context.applicationContext
        // Smart cast: a context that is not an Application throws ClassCastException here, which
        // fails object initialisation.
        context as Application
        context.registerActivityLifecycleCallbacks(ActivityLifecycleWatcher())
    }

    /**
     * Removes entries only once their Activity has already been collected; the Activity passed to
     * onActivityDestroyed is still referenced at that point, so its own entries stay until a later
     * pass.
     */
    private fun pruneDeadReferences() {
        wxPendants.removeAll { it.second.get() == null }
        adPendants.removeAll { it.second.get() == null }
        activities.removeAll { it.get() == null }
    }

    fun refreshAdPendants() {
        // Drops the call while a fetch is pending, so repeated resumes or account events collapse
        // into one request; the flag is cleared in both onSuccess and onError of AdRefreshCallback,
        // so a failed fetch does not block later refreshes.
        if (adRefreshing) return
        adRefreshing = true
        ExpRewardManager.fetchExpProcess(AdRefreshCallback())
    }

    // ---- 账号变更 ----

    object AccountChangeListener : BusListener {
        /**
         * Any event that is not an AccountPlugin, null included, is ignored.
         */
        override fun onEvent(event: BusEvent?) {
            with(event) {
                if (this is AccountPlugin) {
                    // Each refresh checks its own flag, so if the ad fetch is still pending only
                    // the Wx fetch starts, and the reverse.
                    refreshAdPendants()
                    refreshWxPendants()
                    Logger.d("AdProcessPendant", "account changed, refresh all wallet pendants")
                }
            }
        }
    }

    // ---- 挂件创建 ----

    fun createLevelUpPendant(
        config: LevelUpPendantConfig,
        callback: IPendantViewCreatedCallback<ILevelUpPendant>,
    ) {
        // Not guarded by adRefreshing, so a creation fetch can run alongside a refresh fetch.
        ExpRewardManager.fetchExpProcess(LevelUpPendantLoader(config, callback))
    }

    fun createWxPendant(config: WxPendantConfig, callback: IPendantViewCreatedCallback<IWxPendant>) {
        ExpRewardManager.fetchWxReward(WxPendantLoader(config, callback))
    }

    fun refreshWxPendants() {
        if (wxRefreshing) return
        wxRefreshing = true
        ExpRewardManager.fetchWxReward(WxRefreshCallback())
    }

    // ---- Inner classes ----

    class LevelUpPendantLoader(
        private val config: LevelUpPendantConfig,
        private val callback: IPendantViewCreatedCallback<ILevelUpPendant>,
    ) : ResultCallback<ProcessModel> {

        /**
         * The rocket view is also listed in adPendants as an AdProcessPendantView, so refresh()
         * updates every ad pendant rather than only this one.
         */
        class LevelUpPendantHolder(private val rocketView: RocketPendantView) : ILevelUpPendant {
            override fun getView(): View = rocketView
            override fun refresh() {
                refreshAdPendants()
            }
        }

        /**
         * Registration comes before callback.onSuccess, so a refresh started from the caller's
         * handler already reaches the new view.
         */
        override fun onSuccess(result: ProcessModel) {
            val view = RocketPendantView(config.context, config = config)
            view.update(result)
            RefreshScheduler.register(view)
            // Removing any earlier entry for the same Activity before adding keeps activities free
            // of duplicates when one screen creates several pendants.
            activities.removeAll { it.get() == config.context }
            activities.add(WeakReference(config.context))
            adPendants.add(Pair(WeakReference(view), WeakReference(config.context)))
            callback.onSuccess(LevelUpPendantHolder(view))
        }

        /**
         * On failure nothing is recorded, so this Activity does not trigger refreshes on resume
         * unless another pendant succeeded there.
         */
        override fun onError(errCode: Int, errMsg: String?) {
            callback.onFailed(errCode, errMsg)
        }
    }

    class WxPendantLoader(
        private val config: WxPendantConfig,
        private val callback: IPendantViewCreatedCallback<IWxPendant>,
    ) : ResultCallback<WxTaskDetail> {

        class WxPendantHolder(private val wxView: WxPendantView) : IWxPendant {
            override fun getView(): View = wxView
            override fun refresh() {
                refreshWxPendants()
            }
        }

        override fun onSuccess(result: WxTaskDetail) {
            val view = WxPendantView(config.context, config = config)
            // The process model comes from the WxTaskDetail and is applied before the detail
            // itself; WxRefreshCallback uses the same order.
            view.update(result.processModel)
            view.setTaskDetail(result)
            RefreshScheduler.register(view)
            activities.removeAll { it.get() == config.context }
            activities.add(WeakReference(config.context))
            wxPendants.add(Pair(WeakReference(view), WeakReference(config.context)))
            callback.onSuccess(WxPendantHolder(view))
        }

        override fun onError(errCode: Int, errMsg: String?) {
            callback.onFailed(errCode, errMsg)
        }
    }

    class AdRefreshCallback : ResultCallback<ProcessModel> {
        override fun onSuccess(result: ProcessModel) {
            // Views already collected are skipped; every live entry gets the same result.
            adPendants.forEach { pair -> pair.first.get()?.update(result) }
            adRefreshing = false
        }

        override fun onError(errCode: Int, errMsg: String?) {
            // Clearing the flag on error lets the next resume or account event retry; the views
            // keep their last data.
            adRefreshing = false
        }
    }

    class WxRefreshCallback : ResultCallback<WxTaskDetail> {
        override fun onSuccess(result: WxTaskDetail) {
            wxPendants.forEach { pair ->
                pair.first.get()?.update(result.processModel)
                pair.first.get()?.setTaskDetail(result)
            }
            wxRefreshing = false
        }

        override fun onError(errCode: Int, errMsg: String?) {
            wxRefreshing = false
        }
    }

    // ---- Activity lifecycle ----

    class ActivityLifecycleWatcher : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            // Example: with both flags false, resuming a hosting Activity starts one Wx and one ad
            // fetch, and a second resume before they return starts nothing.
            if (activities.any { it.get() == activity }) {
                refreshWxPendants()
                refreshAdPendants()
            }
        }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        /**
         * Cleanup runs only on destroy, so lists grow with creations and shrink here once their
         * Activities have been collected.
         */
        override fun onActivityDestroyed(activity: Activity) {
            pruneDeadReferences()
        }
    }
}
