/*
 * Gates and starts banner and interstitial ad requests, then hands the SDK a proxy that wraps the
 * caller's callback. Each load method checks a feature switch and a cached rit id. The
 * interstitial path also checks a remaining amount, a random hit against a probability and an
 * external intercept hook. Each refusal reaches the caller as an error with a negative code. Once
 * the checks pass, the start time is recorded, the load is reported and the proxy is passed to the
 * SDK. The proxies forward SDK events and report load results with the milliseconds elapsed since
 * that start time.
 */
package ads.manager

import app.adcache.RitMapCache
import app.adcache.ScreenAdLimiter
import app.adcache.SettingsManager
import app.analytics.PageEventReporter
import android.app.Activity
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger
import kotlin.random.Random

object AdManager {

    /**
     * Set for the length of one loadBannerAd call and cleared on every return path; a call that
     * finds it set returns at once without calling the callback.
     */
    private var bannerLoading = false

    private var screenLoading = false

    fun loadBannerAd(activity: Activity, callback: IBannerAdCallback, slot: String?) {
        if (bannerLoading) return
        bannerLoading = true
        if (!SettingsManager.isShowBannerAd()) {
            callback.onLoadFail(-1, "close")
            bannerLoading = false//banner广告开关关闭，不请求
            return
        }
        var rit = RitMapCache.getRitId("task_key_banner")
        if (TextUtils.isEmpty(rit)) {
            callback.onLoadFail(-2, "no rit")
            bannerLoading = false
            return
        }
        // With the debug switch on, a fixed banner rit replaces the cached one, but the cache
        // lookup above must still have succeeded.
        if (AlveNixConfigManager.getInstance().debugSettings?.get("switch_app") == true) {
            rit = "950127055"//横幅广告
        }
        val startTime = SystemClock.elapsedRealtime()
        PageEventReporter.reportAdLoad(slot ?: "", "banner")
        AlveNixConfigManager.getInstance().adConfig?.startBannerAd(
            activity,
            rit,
            BannerCallbackProxy(callback, slot, startTime)
        )
        // The flag clears as soon as startBannerAd returns; the ad's outcome arrives later through
        // the proxy.
        bannerLoading = false
    }


    /**
     * @param slot 广告请求场景
     */
    fun loadScreenAd(activity: Activity, callback: LoadCallback, slot: String?) {
        if (screenLoading) return
        screenLoading = true
        if (!SettingsManager.isShowScreenAd()) {
            callback.onError(-1, "close")
            screenLoading = false//插屏广告开关没有打开，不进行请求使用
            return
        }
        var rit = RitMapCache.getRitId("task_key_screen")
        if (TextUtils.isEmpty(rit)) {
            callback.onError(-2, "no rit")
            screenLoading = false
            return
        }
        // showProbability is used as a percentage; any value outside 0..100 skips every other
        // check and fails with -3, with the value in the message.
        val value = ScreenAdLimiter.showProbability
        val amount = ScreenAdLimiter.getCurrentAmount()
        Logger.i("AlveNixAdManager", "probability $value, amount $amount")
        if (value in 0..100) {
            // The amount is checked before the random draw; it is only reduced in
            // ScreenCallbackProxy.onLoadSuccess, not here.
            if (amount <= 0) {
                callback.onError(-3, "amount is full")
                screenLoading = false
                return
            }
            // nextInt(1, 100) draws 1..99, and the request goes ahead when the draw is at most
            // value. So value 30 lets 30 of the 99 draws through, 0 never hits, and 99 or 100
            // always hit.
            if (Random.nextInt(1, 100) > value) { //没命中，直接返回，不需要拉取广告
                callback.onError(-3, "not hit")
                screenLoading = false
                return
            }

            // The intercept event is reported for every request that gets this far; the result
            // event follows only when the hook refuses.
            PageEventReporter.reportAdIntercept(slot ?: "")
            if (AlveNixConfigManager.getInstance().commonAdConfig.onInterceptScreenAd()) {
                screenLoading = false//外部拦截请求
                callback.onError(-5, "onInterceptScreenAd true")
                PageEventReporter.reportAdInterceptResult(slot ?: "")
                return
            }
            if (AlveNixConfigManager.getInstance().debugSettings?.get("switch_app") == true) {
                rit = "950127057"//插屏广告
            }
            val startTime = SystemClock.elapsedRealtime()
            PageEventReporter.reportAdLoad(slot ?: "", "screen")
            AlveNixConfigManager.getInstance().adConfig?.startScreenAd(
                activity,
                rit,
                ScreenCallbackProxy(callback, slot, startTime)
            )
            screenLoading = false
        } else {
            callback.onError(-3, "probability error $value")
            screenLoading = false
        }
    }


    /**
     * Forwards every banner event unchanged and adds one load-result report, sent on render
     * success with the time elapsed since startTime; failures are forwarded without a report.
     */
    class BannerCallbackProxy(private val callback: IBannerAdCallback, private val slot: String?, private val startTime: Long) : IBannerAdCallback {
        override fun onDislikeSelect() {
            callback.onDislikeSelect()
        }

        override fun onLoadFail(errorCode: Int, errorMsg: String) {
            callback.onLoadFail(errorCode, errorMsg)
        }

        override fun onLoadSuccess() {
            callback.onLoadSuccess()
        }

        override fun onRenderFail(errorCode: Int) {
            callback.onRenderFail(errorCode)
        }

        override fun onRenderSuccess(view: View) {
            callback.onRenderSuccess(view)
            PageEventReporter.reportAdLoadResult(slot, true, SystemClock.elapsedRealtime() - startTime, "banner")
        }

    }

    /**
     * Maps interstitial events onto LoadCallback: load success becomes onStart, show becomes
     * onFinish, close becomes onSuccess and any failure becomes onError with code -4.
     */
    class ScreenCallbackProxy(private val callback: LoadCallback, private val slot: String?, private val startTime: Long) :
            IScreenAdCallback {


        override fun onAdClose() {
            callback.onSuccess()
            Logger.i("AlveNixAdManager", "onAdClose")
        }

        override fun onAdShow() {
            callback.onFinish()
            Logger.i("AlveNixAdManager", "onAdShow")
        }

        override fun onFail(errCode: Int, errMsg: String) {
            // The SDK code and message are joined with no separator, so code 1001 with message
            // "timeout" arrives as "1001timeout".
            callback.onError(-4, errCode.toString() + errMsg)
        }

        override fun onLoadSuccess() {
            callback.onStart()
            // Each successful load uses up one unit of the amount that loadScreenAd checks before
            // requesting.
            ScreenAdLimiter.decrementAmount()
            PageEventReporter.reportAdLoadResult(slot, true, SystemClock.elapsedRealtime() - startTime, "screen")
        }
    }
}
