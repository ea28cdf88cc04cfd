package app.reward.ad

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import app.ui.window.AdSizeUtils
import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ad.rewardvideo.RewardVideoLoadCallback as RewardLoadCallback
import app.ui.reward.RewardProvider
import ad.rewardvideo.RewardVideoShowListener as RewardShowCallback
import org.json.JSONObject

/**
 * Tag for every log call in this file, the nested PlayAgainListener included, since a private
 * top-level constant is visible across the whole file.
 */
private const val TAG = "RedRewardAd"

/**
 * The optional callback is told about every load and play event together with the rit; the load
 * and ready state (isLoading, isReady, expireTime and the timestamps) lives in the RewardProvider
 * base class.
 */
class RewardVideoLoader(rit: String, private val callback: AbsExcitingAdEventCallback?) :
    RewardProvider(rit) {
    /**
     * Holds the ad from a successful load until show consumes it or release clears it, so each
     * loaded ad can be shown at most once.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Waiters for the current load; every load call queues here first, so callers that arrive
     * during an in-flight request are all answered by that request, and each path clears the list
     * after notifying.
     */
    private val loadCallbacks = mutableListOf<RewardLoadCallback>()
    /**
     * After super.release the ad reference is dropped, so a later show fails until a new load
     * succeeds.
     */
    override fun release() {
        super.release()
        rewardVideoAd = null
    }

    override fun attachContext(context: Context?) {
        super.attachContext(context)
    }

    /**
     * Needs an Activity resolved from the context; without one the show fails at once with 90042
     * and the cached ad is left in place for a later try.
     */
    override fun show(
        rit: String,
        context: Context?,
        showCallback: RewardShowCallback?
    ) {
        val activity = context?.let { ContextUtils.getActivity(it) }
        if (activity == null) {
            showCallback?.onShowFail(
                90042,
                "unknown", false
            )
            return
        }
        Logger.d(TAG, "show")
        // takeIf yields null when isCacheValid is false, so an expired ad falls through to the
        // failure branch below. Both listeners are bound before showRewardVideoAd so no early
        // event is missed.
        val ad = rewardVideoAd?.takeIf { isCacheValid() }?.also { mAd ->
            bindVideoAdListeners(showCallback, rit, mAd)
            bindPlayAgainListener(showCallback, rit, mAd)
            mAd.showRewardVideoAd(activity)
            // Releasing right after showing does not cut off events, because PlayAgainListener
            // keeps its own reference to the ad.
            release()
        }
        // Reached with no ad or an invalid cache; release also discards a stale ad so the next
        // load requests a fresh one.
        if (ad == null) {
            showCallback?.onShowFail(
                90042,
                "unknown", false
            )
            release()
        }
    }

    override fun load(
        rit: String,
        context: Context?,
        map: Map<String, String>?,
        loadCallback: RewardLoadCallback?
    ) {
        Logger.d(TAG, "load rit = $rit")
        // The caller is queued before any check, so every return path below answers it through the
        // shared list.
        loadCallback?.let { loadCallbacks.add(it) }
        if (rewardVideoAd != null && isCacheValid()) {
            // 缓存有效
            loadCallbacks.forEach {
                // The first argument is true here and false in onRewardVideoAdLoad, which marks an
                // answer served from an ad that is already held; isReady reports whether its video
                // has already been cached.
                it.onSuccess(true, isReady)
            }
            loadCallbacks.clear()
            return
        }

        // No second request is sent; the callback just queued is answered by the onError or
        // onRewardVideoAdLoad of the request in flight.
        if (isLoading) {
            Logger.d(TAG, "is loading ,waiting for previous load callback")
            return
        }

        // Without a context no slot or AdNative can be built, so every queued waiter fails with
        // 90042.
        if (context == null) {
            loadCallbacks.forEach {
                it.onLoadFail(90042, "unknown")
            }
            loadCallbacks.clear()
            return
        }

        // Drops any expired ad before the new request, so a failed request cannot leave an old ad
        // for show to use.
        release()
        Logger.d(TAG, "cache not valid, no cache? ${rewardVideoAd == null}")

        // The accepted express size is the screen width and height in pixels, each converted by
        // px2dp.
        val adSlot = AdSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setUserData(extraToJson(map))
            .setExpressViewAcceptedSize(
                AdSizeUtils.px2dp(
                    AdSizeUtils.getScreenWidth(context!!)
                ).toFloat(),
                AdSizeUtils.px2dp(
                    AdSizeUtils.getScreenHeight(context!!)
                ).toFloat()
            )
            .setOrientation(1)
            .build()
        callback?.onClickShowAd(rit)
        // Set before the asynchronous request so that overlapping load calls queue instead of
        // starting another one.
        isLoading = true
        loadStartTime = SystemClock.elapsedRealtime()
        Logger.d(TAG, "load start rit $rit")
        val ttan = TTAdSdk.getAdManager().createAdNative(context)
        ttan.loadRewardVideoAd(
            adSlot,
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String) {
                    Logger.e(
                        TAG, "onError:" + code + " message:"
                                + message
                    )
                    isLoading = false
                    lastLoadTime = SystemClock.elapsedRealtime()
                    // Copying and then clearing before notifying means a waiter that calls load
                    // again from its callback joins a fresh list instead of the one being walked.
                    val waiters = loadCallbacks.toList()
                    loadCallbacks.clear()
                    waiters.forEach {
                        it.onLoadFail(code, message)
                    }
                    callback?.onError(code, message)
                }

                // On success the ad is stored with a one-hour expiry, and the waiters get
                // onSuccess(false, false): newly loaded and not yet ready, because readiness comes
                // later from onRewardVideoCached.
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    Logger.d(
                        TAG, "onRewardVideoAdLoad "
                                + ad.mediationManager?.bestEcpm?.channel + ", "
                                + ad.mediationManager?.bestEcpm?.sdkName
                    )
                    callback?.onRewardVideoAdLoad(rit)
                    isLoading = false
                    lastLoadTime = SystemClock.elapsedRealtime()
                    rewardVideoAd = ad
                    // 缓存一小时后过期
                    expireTime = System.currentTimeMillis() + 3600000L
                    loadCallbacks.forEach {
                        it.onSuccess(false, false)
                    }
                    loadCallbacks.clear()
                }

                // 视频缓存成功
                override fun onRewardVideoCached() {
                    Logger.d(TAG, "onRewardVideoCached")
                }

                // 视频缓存成功，此回调的ad为缓存成功的 ad
                override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                    Logger.d(TAG, "onRewardVideoCached(TTRewardVideoAd)")
                    callback?.onRewardVideoCached(rit)
                    // The identity check stops a cached event for an ad that was already replaced
                    // or released from marking the current one as ready.
                    if (ad === rewardVideoAd) {
                        isReady = true
                        cachedAt = SystemClock.elapsedRealtime()
                    }
                }
            })
    }

    /**
     * Wraps both callbacks in a RewardAdListener and sets it as the ad's interaction listener for
     * the first play.
     */
    private fun bindVideoAdListeners(
        showCallback: RewardShowCallback?,
        rit: String,
        ad: TTRewardVideoAd,
    ) {
        Logger.d(TAG, "bindVideoAdListeners")
        val mCallback = RewardAdListener(ad, showCallback, callback, rit)
        if (ad != null) {
            Logger.d(TAG, "ad==null?" + (ad == null))
            ad.setRewardAdInteractionListener(mCallback)
        }
    }

    /**
     * Sets a PlayAgainListener as the listener for replays of the same ad.
     */
    private fun bindPlayAgainListener(
        showCallback: RewardShowCallback?,
        rit: String,
        ad: TTRewardVideoAd?,
    ) {
        Logger.d(TAG, "bindVideoAdListeners")
        val mCallback = PlayAgainListener(ad, showCallback, callback, rit)
        if (ad != null) {
            Logger.d(TAG, "ad==null?" + (ad == null))
            ad.setRewardPlayAgainInteractionListener(mCallback)
        }
    }

    /**
     * Forwards each replay event to the event callback with the rit and to showCallback, passing
     * true as the flag on every showCallback call.
     */
    class PlayAgainListener(
        private val ad: TTRewardVideoAd?,
        private val showCallback: RewardShowCallback?,
        private val callback: AbsExcitingAdEventCallback?,
        private val rit: String
    ) : TTRewardVideoAd.RewardAdInteractionListener {
        override fun onAdShow() {
            Logger.d(
                TAG, "onAdShow again, "
                        + ad?.mediationManager?.showEcpm?.ecpm + ' '
                        + ad?.mediationManager?.showEcpm?.sdkName
            )
            // onShow needs both the show callback and the ad, but callback.onAdShow below fires in
            // either case.
            if (showCallback != null && ad != null) {
                val obj = JSONObject()
                // runCatching absorbs a failure from JSONObject.put, so a bad value leaves fields
                // out of obj instead of aborting the show report.
                runCatching {
                    obj.put("gm_ecpm", ad?.mediationManager?.showEcpm?.ecpm)
                    obj.put("adn", ad?.mediationManager?.showEcpm?.sdkName)
                }
                showCallback.onShow(
                    obj,
                    true,
                    if (ad.mediationManager?.showEcpm?.ecpm?.isNotEmpty() == true) {
                        val ecpm = ad.mediationManager?.showEcpm?.ecpm ?: ""
                        val channel = ad.mediationManager?.showEcpm?.channel ?: ""
                        val slotId = ad.mediationManager?.showEcpm?.slotId ?: ""
                        val ritType = ad.mediationManager?.showEcpm?.ritType ?: ""
                        EcpmInfo(
                            channel,
                            ecpm,
                            slotId,
                            ritType
                        )
                    } else {
                        null
                    }
                )
            }
            callback?.onAdShow(rit)
        }

        override fun onAdVideoBarClick() {
            Logger.d(TAG, "onAdVideoBarClick")
            callback?.onAdVideoBarClick(rit)
            showCallback?.onClickBar(true)
        }

        override fun onAdClose() {
            Logger.d(TAG, "onAdClose")
            callback?.onAdClose(rit)
            showCallback?.onClickClose(true)
        }

        // 视频播放完成回调
        override fun onVideoComplete() {
            Logger.d(TAG, "onVideoComplete")
            callback?.onVideoComplete(rit)
            showCallback?.onVideoComplete(true)
        }

        override fun onVideoError() {
            Logger.d(TAG, "onVideoError")
            callback?.onVideoError(rit)
            // A video error during a replay is reported to the show callback as a show failure
            // with code 90041.
            showCallback?.onShowFail(90041, "onVideoError", true)
        }

        // 奖励发放回调，isRewardValid：奖励是否有效
        override fun onRewardArrived(
            isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle
        ) {
            Logger.d(TAG, "onRewardArrived:$isRewardValid")
            // The event callback always gets amount 0 and an empty name, and rewardType and
            // extraInfo are not passed on; showCallback hears only about a valid reward.
            callback?.onRewardVerify(isRewardValid, 0, "", rit)
            if (isRewardValid) {
                showCallback?.onRewardSuccess(true)
            }
        }

        override fun onRewardVerify(
            rewardVerify: Boolean,
            rewardAmount: Int,
            rewardName: String,
            errorCode: Int,
            errorMsg: String
        ) {
            // 此回调忽略
        }

        override fun onSkippedVideo() {
            // A skip is passed to both callbacks and grants no reward here.
            Logger.d(TAG, "onSkippedVideo")
            callback?.onSkippedVideo(rit)
            showCallback?.onSkip(true)
        }
    }
    companion object{

    }
}
