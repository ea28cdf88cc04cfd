/*
 * Turns the ad SDK's requests for reward video, native express, banner, interstitial screen and
 * splash ads into calls on loaders looked up by rit from registries. Start methods check their
 * activity and rit first, report a type-specific error code through the caller's callback, and
 * return early. Each load then gets an extra-params map holding a fresh UUID under "jf_req_id" and
 * the device id under "media_did". Non-reward loads also carry the cached "jf_key_info". Reward
 * video start wraps the caller's callback twice: a load callback that logs and then shows the ad,
 * and a show listener that turns playback events into numbered RewardData results.
 */
package ad.showconfig

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.reward.network.RewardState
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.INativeExpressAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.callback.RewardError
import com.bytedance.ug.sdk.alvenix.api.callback.BannerCode
import com.bytedance.ug.sdk.alvenix.api.callback.ScreenCode
import com.bytedance.ug.sdk.alvenix.api.callback.NativeExpressAdCode
import com.bytedance.ug.sdk.alvenix.api.callback.SplashAdCode
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixADConfig
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.NetworkUtils
import com.bytedance.alralin.reward.api.EcpmInfo
import ad.registry.AdBridgeRegistry
import reward.fallback.EcpmCallbackRegistry
import ad.registry.RewardVideoLoaderRegistry
import ad.rewardvideo.RewardVideoShowListener
import app.sec.signing.RewardSecretGenerator
import i.g.a.c.rewardcache.RewardAbInfoCache
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class AdConfigImpl : IAlveNixADConfig {

    /**
     * Issues one load for this rit. retryCount goes into RewardVideoLoadListener, which calls back
     * into this method with retryCount + 1 when the config allows a retry, so every attempt gets a
     * new jf_req_id. Unlike the other loaders, no jf_key_info is added here.
     */
    internal fun loadRewardVideoAd(context: Context, rit: String, result: IRewardVideoAdCallback?, retryCount: Int) {
        val rewardVideoLoaderSupplier = RewardVideoLoaderRegistry.instance.get(context, rit)
        val uuid = UUID.randomUUID().toString()
        val extParams = HashMap<String, String>()
        extParams["jf_req_id"] = uuid
        extParams["media_did"] = AppLogProxy.getDid()
        rewardVideoLoaderSupplier.load(rit, context, extParams, RewardVideoLoadListener(result, retryCount, this, context, rit))
    }

    /**
     * Preloads a reward video without showing it. It fails with ERROR_CODE_CONTEXT when the
     * context does not resolve to an activity, and with 80005 for a null or blank rit. Otherwise
     * it loads starting at retryCount 0, or reports ERROR_SETTINGS_DISABLE when the config forbids
     * preloading.
     */
    override fun loadExcitingVideoAd(context: Context, adRit: String?, callback: IRewardVideoAdCallback?) {
        Logger.d("AdConfig", "loadExcitingVideoAd $adRit")
        val activity = ContextUtils.getActivity(context)
        if (activity == null) {
            Logger.e("AdConfig", "context == null")
            callback?.onRewardFail(RewardError.ERROR_CODE_CONTEXT, "context null", 0)
            return
        }
        if (adRit == null || adRit.isBlank()) {
            Logger.d("AdConfig", "rit == null")
            callback?.onRewardFail(80005, "rit null", 0)
            return
        }
        val config = AdShowConfigManager.getConfig(ShowType.EXCITATION)
        // A missing EXCITATION config counts as preloading allowed. The Wi-Fi check reads
        // RewardState.context, not the context passed in.
        if (config == null || config.shouldPreload(NetworkUtils.isWifi(RewardState.context))) {
            RewardSecretGenerator.report(null, null, "reward_ad")
            loadRewardVideoAd(activity, adRit, callback, 0)
        } else {
            Logger.d("AdConfig", "settings disable preload")
            callback?.onRewardFail(RewardError.ERROR_SETTINGS_DISABLE, "settings disable preload", 0)
        }
    }

    /**
     * True from the start of startExcitingVideoAdV2 until the 800 ms timer, a load result, or a
     * show, close, skip, complete or show-fail event clears it. While it is true, further starts
     * fail with ERROR_DOUBLE_CLICK.
     */
    internal var isPlaying = false
    /**
     * Bound to the main looper, so the delayed reset of isPlaying runs on the main thread whatever
     * thread started the ad.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns a one-entry map, or null when the cache has no key. Callers merge it only when it is
     * non-null, so in that case the key is absent rather than empty.
     */
    private fun buildJfKeyInfo(): Map<String, String>? {
        val key = RewardAbInfoCache.getKeyInfo()
        return if (key != null) {
            val jfKeyInfo = HashMap<String, String>()
            jfKeyInfo["jf_key_info"] = key
            jfKeyInfo
        } else {
            null
        }
    }

    /**
     * Loads and then shows a reward video, reporting every step through callback as RewardData
     * types: 1 loaded, 3 shown, 2 reward verified, 4 bar clicked, 5 completed, 6 skipped, 7
     * closed. The double-click check runs before the context check, so a null context inside the
     * guard window is reported as a double click.
     */
    override fun startExcitingVideoAdV2(context: Context?, adRit: String, ad_extra: JSONObject?, callback: IRewardVideoAdCallback?) {
        Logger.d("AdConfig", "startExcitingVideoAdV2 rit=$adRit")
        val activity = if (context == null) null else ContextUtils.getActivity(context)
        if (isPlaying) {
            Logger.e("AdConfig", "exciting video ad already on play, avoid double click")
            callback?.onRewardFail(RewardError.ERROR_DOUBLE_CLICK, "double click", 0)
            return
        }
        if (context == null || activity == null) {
            Logger.e("AdConfig", "context == null")
            callback?.onRewardFail(80005, "context", 0)
            return
        }
        // Set before the asynchronous load starts, so a second tap during loading is rejected.
        isPlaying = true
        // Guards against double taps for a short while
        mainHandler.postDelayed({ isPlaying = false }, 800L)
        RewardSecretGenerator.report(null, null, "reward_ad")
        // HashSet.add returns true only the first time a rit is added since process start, because
        // playingRits is shared through the companion. For example, the first start for rit "X"
        // gives true and every later one gives false. This flag goes into each load and show log
        // below.
        val isFirstRequest = playingRits.add(adRit)
        val rewardVideoLoaderSupplier = RewardVideoLoaderRegistry.instance.get(activity, adRit)

        // Both flags start false and are overwritten by the load callback before show is called,
        // so show events report the load's cache state. adnName is filled in onShow, so later logs
        // carry it, and it stays empty if no show was reported.
        var hitCache = false
        var videoCached = false
        val startTime = SystemClock.elapsedRealtime()
        var adnName = ""

        // Translates loader playback events into caller results and logs. onClickBar and
        // onRewardSuccess leave isPlaying unchanged, while the other events clear it.
        val rewardVideoShowListener = object : RewardVideoShowListener {
            override fun onClickBar(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onClickBar, isAgainAd = $isAgainAd")
                callback?.onRewardSuccess(RewardData(4, isAgainAd, hitCache))
            }

            override fun onClickClose(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onClickClose, isAgainAd = $isAgainAd")
                isPlaying = false
                callback?.onRewardSuccess(RewardData(7, isAgainAd, hitCache))
            }

            override fun onShow(extra: JSONObject?, isAgainAd: Boolean, info: EcpmInfo?) {
                Logger.d("AdConfig", "onShow, isAgainAd = $isAgainAd")
                isPlaying = false
                // Measured from the start call, so it includes load time. For example, a start at
                // 1000 ms and onShow at 3500 ms give 2500.
                val endTime = SystemClock.elapsedRealtime() - startTime
                adnName = info?.adnName ?: ""
                AdEventLogger.logAdShow(0, adRit, endTime, isAgainAd, hitCache, isFirstRequest, adnName, videoCached, ad_extra)
                AdEventLogger.logAdShowNoResult(adRit)
                EcpmCallbackRegistry.notifyShowEcpm(info)

                callback?.onRewardSuccess(RewardData(3, isAgainAd, hitCache, false, extra))
            }

            override fun onShowFail(code: Int, msg: String, isAgainAd: Boolean) {
                isPlaying = false
                val endTime = SystemClock.elapsedRealtime() - startTime
                Logger.e("AdConfig", "onShowFail:$code $msg")
                AdEventLogger.logAdShow(code, adRit, endTime, isAgainAd, hitCache, isFirstRequest, adnName, videoCached, ad_extra)
                // The caller always receives ERROR_CODE_VIDEO_FAIL with a fixed sdk code, and the
                // loader's own code reaches only the logs.
                callback?.onRewardFail(RewardError.ERROR_CODE_VIDEO_FAIL, "onVideoError", 90041)
                AdEventLogger.reportShowFailure(RewardError.ERROR_CODE_VIDEO_FAIL, code, "onVideoError", adRit)
            }

            override fun onSkip(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onSkip, isAgainAd = $isAgainAd")
                isPlaying = false
                val endTime = SystemClock.elapsedRealtime()
                callback?.onRewardSuccess(RewardData(6, isAgainAd, hitCache))
            }

            override fun onRewardSuccess(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onRewardSuccess, isAgainAd = $isAgainAd")
                callback?.onRewardSuccess(RewardData(2, isAgainAd, hitCache))
                AdEventLogger.logInspireVerifySuccess(adRit, isAgainAd, isFirstRequest, adnName, hitCache, videoCached, ad_extra)
                AdEventLogger.logAdCallback(adRit)
            }

            override fun onVideoComplete(isAgainAd: Boolean) {
                Logger.d("AdConfig", "onVideoComplete, isAgainAd = $isAgainAd")
                isPlaying = false
                callback?.onRewardSuccess(RewardData(5, isAgainAd, hitCache))
            }
        }

        // Passed into loadRewardVideoAd as the caller-facing callback. Retried failures are
        // absorbed by RewardVideoLoadListener, so this sees only a success or the final failure.
        val rewardVideoLoadCallback = object : IRewardVideoAdCallback {
            override fun onRewardSuccess(rewardData: RewardData) {
                isPlaying = false
                Logger.d("AdConfig", "onSuccess, hitCache = ${rewardData.hitCache}")
                AdEventLogger.logAdLoad(0, adRit, SystemClock.elapsedRealtime() - startTime, rewardData.hitCache, false, isFirstRequest, rewardData.videoCached)
                callback?.onRewardSuccess(RewardData(1, false, rewardData.hitCache))
                // These must be stored before show is called on the next lines, because the show
                // listener reads them in its events.
                hitCache = rewardData.hitCache
                videoCached = rewardData.videoCached
                // Resolves the activity again from the original context at show time rather than
                // reusing the earlier activity value.
                rewardVideoLoaderSupplier.show(adRit, ContextUtils.getActivity(context), rewardVideoShowListener)
            }

            override fun onRewardFail(errorCode: Int, errorMessage: String?, sdkErrorCode: Int) {
                isPlaying = false
                Logger.e("AdConfig", "onFail:$sdkErrorCode $errorMessage")
                AdEventLogger.logAdLoad(sdkErrorCode, adRit, SystemClock.elapsedRealtime() - startTime, false, false, isFirstRequest, false)
                // The caller sees ERROR_CODE_LOAD_FAIL, while the loader's sdkErrorCode is passed
                // through unchanged.
                callback?.onRewardFail(RewardError.ERROR_CODE_LOAD_FAIL, errorMessage, sdkErrorCode)
                AdEventLogger.reportShowFailure(RewardError.ERROR_CODE_LOAD_FAIL, sdkErrorCode, errorMessage ?: "", adRit)
            }
        }

        val config = AdShowConfigManager.getConfig(ShowType.EXCITATION)
        // Starts at the config's retry count, or 1 when there is no config, whereas the preload
        // path in loadExcitingVideoAd starts at 0.
        loadRewardVideoAd(activity, adRit, rewardVideoLoadCallback, config?.getRetryCount() ?: 1)
        AdEventLogger.logInspireLoad(adRit, isFirstRequest)
        AdEventLogger.logAdRequest(adRit)
    }

    /**
     * True only when RewardState.adConfig is non-null and both isUseMediation and isMediationSdk
     * are true.
     */
    override fun useMediation(): Boolean {
        val adConfig = RewardState.adConfig
        return adConfig != null && adConfig.isUseMediation && RewardState.adConfig?.isMediationSdk == true
    }

    /**
     * Preloads a native express ad. It returns silently on an empty rit or a missing loader,
     * passes true where startNativeExpressAd passes false, and discards the result through
     * EmptyNativeLoadListener.
     */
    override fun loadNativeExpressAd(activity: Activity?, rit: String?, width: Int, height: Int) {
        Logger.d("AdConfig", "loadNativeExpressAd")
        if (rit == null || rit.isEmpty()) {
            Logger.d("AdConfig", "rit empty")
            return
        }
        val adLoaderSupplier = AdBridgeRegistry.instance.get(rit)
        if (adLoaderSupplier == null) {
            Logger.e("AdConfig", "ad_rit = null")
            return
        }
        val map = HashMap<String, String>()
        val reqId = UUID.randomUUID().toString()
        val infoMap = buildJfKeyInfo()
        if (infoMap != null) {
            map.putAll(infoMap)
        }
        map["jf_req_id"] = reqId
        map["media_did"] = AppLogProxy.getDid()
        adLoaderSupplier.loadRewardAd(rit, width, height, map, true, EmptyNativeLoadListener(), activity)
    }

    /**
     * Reports CODE_RIT, CODE_CONTEXT and CODE_AD_LOADER in that order of checks, then loads with
     * the caller's activity.
     */
    override fun startNativeExpressAd(context: Activity?, rit: String?, width: Int, height: Int, callback: INativeExpressAdCallback?) {
        Logger.d("AdConfig", "startNativeExpressAd")
        if (rit == null || rit.isEmpty()) {
            Logger.d("AdConfig", "rit empty")
            callback?.onAdLoadError(NativeExpressAdCode.CODE_RIT, "rit empty")
            return
        }
        if (context == null) {
            Logger.d("AdConfig", "context null")
            callback?.onAdLoadError(NativeExpressAdCode.CODE_CONTEXT, "context null")
            return
        }
        val adLoaderSupplier = AdBridgeRegistry.instance.get(rit)
        if (adLoaderSupplier == null) {
            Logger.e("AdConfig", "ad_rit = null")
            callback?.onAdLoadError(NativeExpressAdCode.CODE_AD_LOADER, "ad loader null")
            return
        }
        val map = HashMap<String, String>()
        val reqId = UUID.randomUUID().toString()
        val infoMap = buildJfKeyInfo()
        if (infoMap != null) {
            map.putAll(infoMap)
        }
        map["jf_req_id"] = reqId
        map["media_did"] = AppLogProxy.getDid()
        val startTime = SystemClock.elapsedRealtime()
        // A single AtomicReference starting at false, with the same startTime, is handed to both
        // the load and the render listener so they share one state.
        val hasCallback = AtomicReference<Boolean?>(false)
        AdEventLogger.logExpressLoadStart(rit)
        val renderListener = NativeRenderListener(callback, rit, hasCallback, startTime)
        adLoaderSupplier.loadRewardAd(rit, width, height, map, false, NativeLoadListener(rit, startTime, hasCallback, adLoaderSupplier, context, renderListener, callback), context)
    }

    override fun loadBannerAd(activity: Activity?, adRit: String?, callback: IBannerAdCallback?) {}

    /**
     * Loads a banner through BannerCallbackProxy. If no loader is registered for the rit, the safe
     * call skips the load and the callback receives nothing.
     */
    override fun startBannerAd(activity: Activity?, adRit: String?, callback: IBannerAdCallback?) {
        Logger.d("AdConfig", "startBannerAd")
        if (activity == null) {
            Logger.e("AdConfig", "context == null")
            callback?.onLoadFail(BannerCode.CODE_CONTEXT, "context null")
            return
        }
        if (adRit == null || adRit.isEmpty()) {
            Logger.e("AdConfig", "rit id empty")
            callback?.onLoadFail(BannerCode.CODE_RIT, "rit empty")
            return
        }
        val adLoaderSupplier = AdBridgeRegistry.instance.get(adRit)
        val reqId = UUID.randomUUID().toString()
        val map = HashMap<String, String>()
        val infoMap = buildJfKeyInfo()
        if (infoMap != null) {
            map.putAll(infoMap)
        }
        map["jf_req_id"] = reqId
        map["media_did"] = AppLogProxy.getDid()
        AdEventLogger.logBannerLoadStart(adRit)
        val startTime = SystemClock.elapsedRealtime()
        adLoaderSupplier?.loadBannerAd(activity, adRit, map, BannerCallbackProxy(adRit, startTime, callback))
    }

    override fun loadScreenAd(activity: Activity?, adRit: String?, callback: IScreenAdCallback?) {}

    /**
     * Same flow as startBannerAd, but for interstitial screen ads through loadInterstitialAd and
     * ScreenCallbackProxy. A missing loader likewise produces no callback.
     */
    override fun startScreenAd(activity: Activity?, adRit: String?, callback: IScreenAdCallback?) {
        Logger.d("AdConfig", "startScreenAd")
        if (activity == null) {
            Logger.e("AdConfig", "context == null")
            callback?.onFail(ScreenCode.CODE_CONTEXT, "context null")
            return
        }
        if (adRit == null || adRit.isEmpty()) {
            Logger.e("AdConfig", "rit id empty")
            callback?.onFail(ScreenCode.CODE_RIT, "rit empty")
            return
        }
        val adLoaderSupplier = AdBridgeRegistry.instance.get(adRit)
        val reqId = UUID.randomUUID().toString()
        val map = HashMap<String, String>()
        val infoMap = buildJfKeyInfo()
        if (infoMap != null) {
            map.putAll(infoMap)
        }
        map["jf_req_id"] = reqId
        map["media_did"] = AppLogProxy.getDid()
        AdEventLogger.logScreenLoadStart(adRit)
        val startTime = SystemClock.elapsedRealtime()
        adLoaderSupplier?.loadInterstitialAd(activity, adRit, map, ScreenCallbackProxy(adRit, startTime, callback))
    }

    /**
     * A missing loader is reported with the same CODE_RIT as an empty rit. The timeout and size
     * are passed to the loader unchanged, and the callback is wrapped so a null callback is
     * tolerated.
     */
    override fun loadSplashAd(context: Activity?, rit: String, timeout: Long, width: Int, height: Int, callback: ISplashAdLoadCallback?) {
        Logger.d("AdConfig", "loadSplashAd")
        if (context == null) {
            Logger.d("AdConfig", "context null")
            callback?.onLoadFail(SplashAdCode.CODE_CONTEXT)
            return
        }
        if (rit.isEmpty()) {
            Logger.d("AdConfig", "rit empty")
            callback?.onLoadFail(SplashAdCode.CODE_RIT)
            return
        }
        val adLoaderSupplier = AdBridgeRegistry.instance.get(rit)
        if (adLoaderSupplier == null) {
            callback?.onLoadFail(SplashAdCode.CODE_RIT)
            return
        }
        val map = HashMap<String, String>()
        val reqId = UUID.randomUUID().toString()
        val infoMap = buildJfKeyInfo()
        if (infoMap != null) {
            map.putAll(infoMap)
        }
        map["jf_req_id"] = reqId
        map["media_did"] = AppLogProxy.getDid()
        adLoaderSupplier.loadSplashAd(context, rit, map, timeout, width, height, SplashAdLoadCallbackWrapper(callback))
    }

    companion object {
        // Rits that have been requested at least once in this process
        private val playingRits = HashSet<String>()
    }
}
