/*
 * Loads and shows splash ads in two ways: a cold-start path through showSplashAd, and a hot-start
 * path driven by ActivityTracker background and foreground events. Both paths read switches, the
 * ad slot id and timeouts from SettingsManager, then hand the load to AdConfigImpl with a load
 * callback. A successful cold-start load chains a show callback and an activity-destroy listener
 * onto the ad. The hot-start path shares the showOnForeground flag and the hotStartTask runnable
 * on the main thread: going to the background arms a delayed task, and returning to the foreground
 * either shows an ad or cancels it.
 */
package ad.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.applog.AppLog
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAd
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdShowCallback
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.ad.splash.SplashAdContainerActivity
import ad.showconfig.AdConfigImpl
import app.boot.BootSettingsManager
import app.boot.SettingsManager
import app.common.ActivityTracker
import app.common.AppContext
import app.common.LaunchCounter
import app.skit.TaskListener

object SplashAdManager : ActivityTracker.ForegroundListener {

    private const val TAG = "SplashAdManager"
    private val splashLoader = AdConfigImpl()
    /**
     * Only the delayed hot-start task sets this flag, and every background and foreground event
     * clears it, so the app must stay in the background at least hotStartInterval seconds.
     */
    private var showOnForeground = false

    //热启动
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so that a pending task can be removed from mainHandler before it runs.
     */
    private var hotStartTask: Runnable? = null

    /**
     * Registration runs on the first access of this object, so foreground events only arrive after
     * something has touched SplashAdManager.
     */
    init {
        ActivityTracker.addForegroundListener(this)
    }

    private fun markShowOnForeground() {
        NounLogger.d(TAG, "show splash ad when back to foreground, now preload splash ad")
        showOnForeground = true

    }

    /**
     * Clears any earlier mark, then arms the hot-start timer only if the SDK is initialised, the
     * slot id is present, and the settings switch or the AB flag is on.
     */
    override fun onBackground() {
        showOnForeground = false
        if (!NounSDK.isInitSuccess()) {
            NounLogger.d(TAG, "noun sdk not inited")
            return
        }
        val delay = SettingsManager.settings.adConfigList.splashAdConfig.hotStartInterval
        val rit = SettingsManager.settings.adConfigList.splashAdConfig.rit
        if (rit.isNullOrBlank()) {
            NounLogger.d(TAG, "hot start rit illegal $rit")
            return
        }
        val enableSetting = SettingsManager.settings.switchConfigs.splashAdHotStartEnable
        // Any exception from AppLog counts as the AB flag being off.
        val enableAB = runCatching {
            AppLog.getAbConfig("drama_splash_ad", "false") == "true"
        }.getOrDefault(false)
        NounLogger.d(TAG, "hot start settings $enableSetting ab $enableAB")
        if (!enableSetting && !enableAB) {
            NounLogger.d(TAG, "hot start disable")
            return
        }
        NounLogger.d(TAG, "app background, wait $delay hot start")
        //进入后台，延时（秒）后标记回到前台时展示热启动广告
        hotStartTask?.let {
            mainHandler.removeCallbacks(it)
            hotStartTask = null
        }
        val task = Runnable {
            markShowOnForeground()
        }
        // hotStartInterval is in seconds, so a value of 30 posts the task 30000 ms later.
        mainHandler.postDelayed(task, delay * 1000L)
        hotStartTask = task
    }

    /**
     * Each failed check reports a distinct code through callback.onFail: 100 for an unusable
     * activity or blank slot id, 2 when disabled, 1 for a blocked first launch, and 4 when the
     * time budget is spent.
     */
    fun showSplashAd(activity: Activity?, callback: ISplashAdCallback?, progress: TaskListener?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            NounLogger.d(TAG, "error activity status")
            callback?.onFail(100)
            return
        }
        val enableSetting = SettingsManager.settings.switchConfigs.splashAdEnable
        val enableAB = runCatching {
            AppLog.getAbConfig("drama_splash_ad", "false") == "true"
        }.getOrDefault(false)
        NounLogger.d(TAG, "settings $enableSetting ab $enableAB")
        if (!enableSetting && !enableAB) {
            NounLogger.d(TAG, "error settings disable")
            callback?.onFail(2)
            return
        }
        // On the first launch, the boot-time switch must also allow splash ads.
        if (LaunchCounter.isFirstLaunch()) {
            if (!BootSettingsManager.settings.switchConfigs.isSplashAdEnable) {
                NounLogger.d(TAG, "error first launch")
                callback?.onFail(1)
                return
            }
        }
        val rit = SettingsManager.settings.adConfigList.splashAdConfig.rit
        if (rit.isNullOrBlank()) {
            NounLogger.d(TAG, "error settings rit illegal")
            callback?.onFail(100)
            return
        }
        val adRit = SettingsManager.settings.adConfigList.splashAdConfig.rit
        var timeout = SettingsManager.settings.adConfigList.splashAdConfig.loadTimeout
        // Budget left since SDK init began, for example timeoutTotal 5000 with 3200 ms elapsed
        // leaves 1800, which passes; with 6000 ms elapsed it is -1000 and fails with code 4.
        val remain = SettingsManager.settings.adConfigList.splashAdConfig.timeoutTotal -
                ((SystemClock.elapsedRealtime() - NounSDK.initStartTimeStamp).toInt())
        if (minOf(remain, timeout) <= 0) {
            NounLogger.d(TAG, "error total timeout")
            callback?.onFail(4)
            return
        }
        val loadCallback = SplashLoadCallback(activity, callback, progress)
        splashLoader.loadSplashAd(
            activity, adRit, timeout.toLong(), UIUtils.getScreenWidth(), UIUtils.getScreenHeight(),
            loadCallback
        )
    }

    /**
     * The ad loads with a fixed 3000 ms timeout and is shown only if the delayed mark fired and
     * the hot-start switch is still on.
     */
    override fun onForeground(activity: Activity?) {
        if (showOnForeground) {
            activity?.let {
                if (SettingsManager.settings.switchConfigs.splashAdHotStartEnable) {
                    NounLogger.d(TAG, "onForeground show splash ad ${it.componentName.className}")
                    val adRit = SettingsManager.settings.adConfigList.splashAdConfig.rit
                    splashLoader.loadSplashAd(
                        it, adRit, 3000, UIUtils.getScreenWidth(), UIUtils.getScreenHeight(),
                        ForegroundLoadCallback()
                    )
                }
            }
        }
        // Coming back before the delay has elapsed cancels the timer, so short trips to the
        // background show nothing.
        hotStartTask?.let {
            mainHandler.removeCallbacks(it)
            hotStartTask = null
        }
        showOnForeground = false
    }

    private class ForegroundLoadCallback : ISplashAdLoadCallback {
        override fun onLoadSuccess(ad: ISplashAd) {
            NounLogger.d(TAG, "onForeground onLoadSuccess")
            // The ad is launched from the AppContext context; the !! throws if that context is
            // null.
            val context = AppContext.context!!
            SplashAdContainerActivity.launch(context, ad)
        }

        override fun onLoadFail(code: Int) {
            NounLogger.d(TAG, "onForeground onLoadFail $code")
        }

        override fun onTimeout() {
            NounLogger.d(TAG, "onForeground onTimeout")
        }
    }

    private class SplashLoadCallback(
        private val activity: Activity,
        private val callback: ISplashAdCallback?,
        private val progress: TaskListener?
    ) : ISplashAdLoadCallback {
        override fun onLoadSuccess(ad: ISplashAd) {
            NounLogger.d(TAG, "onLoadSuccess")
            // The activity can finish while the ad loads, so it is checked again before showing.
            val safeActivity = activity.takeIf { !it.isDestroyed && !it.isFinishing }
            if (safeActivity == null) {
                callback?.onFail(100)
                return
            }
            ad.setListener(SplashShowCallback(callback, progress))
            // Ties the ad's lifetime to the activity that shows it.
            ActivityTracker.addLifecycleCallback(ActivityDestroyListener(activity, ad))
            NounLogger.d(TAG, "show ad")
            ad.show(safeActivity)
        }

        override fun onLoadFail(code: Int) {
            NounLogger.d(TAG, "onLoadFail $code")
            callback?.onFail(3)
        }

        override fun onTimeout() {
            NounLogger.d(TAG, "onTimeout")
            callback?.onFail(3)
        }
    }

    private class ActivityDestroyListener(private val activity: Activity, private val ad: ISplashAd) :
        ActivityTracker.LifecycleAdapter() {
        override fun onActivityDestroyed(destroyActivity: Activity) {
            super.onActivityDestroyed(destroyActivity)
            // Only the showing activity matches; after destroying the ad, the listener unregisters
            // itself so it fires once.
            if (activity == destroyActivity) {
                NounLogger.d(TAG, "auto destroy ad")
                ad.destroy()
                ActivityTracker.removeLifecycleCallback(this)
            }
        }
    }

    private class SplashShowCallback(
        private val callback: ISplashAdCallback?,
        private val progress: TaskListener?
    ) : ISplashAdShowCallback {
        override fun onShow() {
            callback?.onShow()
            progress?.onDone()
        }

        override fun onClose(closeType: ISplashAdShowCallback.CloseType) {
            // SKIP maps to 1, OVER to 2, JUMP to 3, and any other close type to 4.
            val type = when (closeType) {
                ISplashAdShowCallback.CloseType.SKIP -> 1
                ISplashAdShowCallback.CloseType.OVER -> 2
                ISplashAdShowCallback.CloseType.JUMP -> 3
                else -> 4
            }
            // When progress is null, let yields null and the close type goes to callback.onClose
            // instead.
            progress?.let { it.onProgress(type) }
                ?: run { callback?.onClose(type) }
        }

        override fun onClick() {
            callback?.onClick()
        }
    }
}
