/*
 * Implements INounService: chooses between the home screen and a drama detail screen at launch,
 * wires the splash ad to a listener that may hold its close until a skit request finishes, relays
 * ecpm callbacks to EcpmDispatcher and hands wx entry activity events to WxAuthHandler. The two
 * startMainActivity overloads call each other. DramaTracker.loadSuccess is cleared before the
 * detail route, so each loaded skit is opened once and the two calls cannot loop.
 */
package app.drama2

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.alralin.nounsdk.api.IEcpmCallback
import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.ISplashAdCallback
import com.alralin.nounsdk.api.LaunchConfig
import com.alralin.nounsdk.core.activity.NounDramaDetailActivity
import com.alralin.nounsdk.core.home.HomeActivity
import ad.splash.SplashAdManager
import app.boot.BootSettingsManager
import app.common.LaunchCounter
import app.drama.detail.DramaDetailConfig
import app.ecpm.EcpmDispatcher
import app.reward.event.AsyncEventSender
import app.skit.Callback
import app.skit.DramaTracker
import app.skit.PollingTask
import app.skit.TaskListener
import auth.manager.WxAuthHandler

object NounServiceImpl : INounService {

    override fun startMainActivity(context: Context) {
        // On first launch the jump result is logged before a route is chosen.
        if (LaunchCounter.isFirstLaunch()) {
            DramaTracker.logJumpResult()
        }
        if (DramaTracker.loadSuccess) {
            DramaTracker.loadSuccess = false
            startMainActivity(context, LaunchConfig(1, DramaTracker.skitId, 1))
        } else {
            AsyncEventSender.postEvent("app_launch_enter_to_main_activity", null)
            // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity, and
            // Android requires the flag to start an activity from a non-Activity context.
            context.startActivity(Intent(context, HomeActivity::class.java).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    override fun startMainActivity(context: Context, config: LaunchConfig) {
        AsyncEventSender.postEvent("app_launch_enter_to_drama_detail", null)
        // Target 0 goes through the other overload, which may itself reroute to the detail screen;
        // any target other than 0 or 1 starts nothing.
        when (config.target) {
            0 -> startMainActivity(context)
            1 -> NounDramaDetailActivity.start(
                DramaDetailConfig(DPDrama().also {
                    it.id = config.dramaId
                    it.index = config.dramaIndex
                }, "deep_link", ""
                )
            )
        }
    }

    override fun loadSplashAd(activity: Activity?, callback: ISplashAdCallback?) {
        SplashAdManager.showSplashAd(activity, callback, SplashAdListener(callback))
    }

    class SplashAdListener(val callback: ISplashAdCallback?) : TaskListener {

        override fun onProgress(shakeStatus: Int) {
            // Closing waits for the skit request only on first launch with skit loading on and no
            // skit id yet; SplashCloseListener then passes shakeStatus to onClose once the request
            // reports done. Otherwise the splash closes at once with the same status.
            if (LaunchCounter.isFirstLaunch() && BootSettingsManager.settings.switchConfigs.isSkitLoadEnable && DramaTracker.skitId <= 0) {
                DramaTracker.requestSkit(SplashCloseListener(callback, shakeStatus))
            } else {
                callback?.onClose(shakeStatus)
            }
        }

        override fun onDone() {
            // Polling is submitted only when all three settings hold, with pollingInterval from
            // the skit load config.
            if (LaunchCounter.isFirstLaunch() && BootSettingsManager.settings.switchConfigs.isSkitLoadEnable && BootSettingsManager.settings.appConfig.skitLoadConfig.firstSplashAdShow) {
                val realtimePulse = BootSettingsManager.settings.appConfig.skitLoadConfig.pollingInterval
                ThreadPlus.submitRunnable(PollingTask(realtimePulse))
            }
        }

        class SplashCloseListener(val callback: ISplashAdCallback?, val closeCode: Int): Callback {
            override fun onDone() {
                callback?.onClose(closeCode)
            }
        }
    }

    override fun registerEcpmCallback(callback: IEcpmCallback) {
        EcpmDispatcher.addCallback(callback)
    }

    override fun unregisterEcpmCallback(callback: IEcpmCallback) {
        EcpmDispatcher.removeCallback(callback)
    }

    override fun onCommonEvent(event: String, params: Map<String, Any?>) : Map<String, Any>? {
        when (event) {
            "wx_entry_activity_on_create" -> {
                // The as? casts mean a missing or non-Activity act skips the handler, while intent
                // may be null and is passed on as it is.
                val act = params["act"] as? Activity
                val intent = params["intent"] as? Intent
                act?.let {
                    WxAuthHandler.handleEntryIntent(it, intent)
                }
            }
            "wx_entry_activity_on_resume" -> {
                val act = params["act"] as? Activity
                val intent = params["intent"] as? Intent
                act?.let {
                    WxAuthHandler.onAuthEntry(it, intent)
                }
            }
            "wx_entry_activity_on_new_intent" -> {
                val act = params["act"] as? Activity
                val intent = params["intent"] as? Intent
                act?.let {
                    WxAuthHandler.handleWxIntent(it, intent)
                }
            }
        }
        // No event produces a result, so callers always get null.
        return null
    }
}
