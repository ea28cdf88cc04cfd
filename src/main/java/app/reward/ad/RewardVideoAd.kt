/*
 * Wraps a mediation reward-video ad behind RewardProvider. load requests one ad, stores it with an
 * expiry time and answers every queued load callback. show plays the stored ad and forwards its
 * playback events to two listeners. Load callbacks wait in pendingCallbacks, so calls that arrive
 * while a request is in flight are answered by that request rather than starting another. The
 * inherited isLoading, isReady, expireTime and timing fields are set here and read back through
 * isCacheValid(), and show calls release() after it starts playback.
 */
package app.reward.ad

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import ad.rewardvideo.RewardVideoLoadCallback as RewardLoadCallback
import app.ui.reward.RewardProvider
import ad.rewardvideo.RewardVideoShowListener as RewardShowCallback
import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd
import org.json.JSONObject

/**
 * callback receives the same playback events as each show's listener, tagged with the rit passed
 * to that show; it may be null, and every use is null-safe.
 */
class RewardVideoAd(
    rit: String,
    val callback: AbsExcitingAdEventCallback?
) : RewardProvider(rit) {

    /**
     * Load callbacks still waiting for an answer; each one is answered once and then removed,
     * whether the load succeeds, fails or is served from the stored ad.
     */
    private val pendingCallbacks = mutableListOf<RewardLoadCallback>()

    /**
     * Ad from the last successful load; only onRewardVideoAdLoad assigns it, and a null result
     * leaves the previous value in place.
     */
    private var rewardVideoAd: LGMediationAdRewardVideoAd? = null

    override fun show(
        rit: String,
        context: Context,
        showCallback: RewardShowCallback?
    ) {
        val activity = ContextUtils.getActivity(context)
        // Without a host Activity the show fails at once and returns before release(), so the
        // stored ad is kept for a later call.
        if (activity == null) {
            showCallback?.onShowFail(90042, "unknown", false)
            return
        }
        // Only a stored ad that still passes isCacheValid() is shown. The listener is set before
        // showRewardAd so that the show events reach it.
        val ad = rewardVideoAd?.takeIf {
            isCacheValid()
        }?.apply {
            setInteractionCallback(object : LGMediationAdRewardVideoAd.InteractionCallback {
                override fun onRewardClick() {
                    showCallback?.onClickBar(false)
                    callback?.onAdVideoBarClick(rit)
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Float,
                    rewardName: String?
                ) {
                    // showCallback hears only a verified reward, while callback always gets the
                    // flag; the amount is truncated to Int, so 1.9 becomes 1.
                    if (rewardVerify) {
                        showCallback?.onRewardSuccess(false)
                    }
                    callback?.onRewardVerify(rewardVerify, rewardAmount.toInt(), rewardName, rit)
                }

                override fun onRewardedAdClosed() {
                    showCallback?.onClickClose(false)
                    callback?.onAdClose(rit)
                }

                override fun onRewardedAdShow(gmAdEcpmInfo: String?) {
                    var ecpmInfo: EcpmInfo? = null
                    // Missing or malformed JSON leaves ecpmInfo null, because runCatching swallows
                    // the parse error; EcpmInfo takes ecpm second, not in the order the fields are
                    // read.
                    if (!gmAdEcpmInfo.isNullOrEmpty()) {
                        runCatching {
                            JSONObject(gmAdEcpmInfo).let { json ->
                                val adnName = json.optString("adnName")
                                val slotID = json.optString("slotID")
                                val ecpm = json.optString("ecpm")
                                val adnRitType = json.optString("adnRitType")
                                ecpmInfo = EcpmInfo(adnName, ecpm, slotID, adnRitType)
                            }
                        }
                    }

                    // Sent on every show event: for {"ecpm":"120"} it carries gm_ecpm "120", and
                    // with no parsed value it carries an empty string.
                    val nativeECPM = JSONObject()
                    runCatching {
                        nativeECPM.put("gm_ecpm", ecpmInfo?.ecpm.orEmpty())
                    }.onFailure {
                        Logger.d("RedRewardAd", "onRewardAdShow parse gmAdEcpmInfo error")
                    }
                    showCallback?.onShow(nativeECPM, false, ecpmInfo)
                    callback?.onAdShow(rit)
                }

                override fun onRewardedAdShowFail(code: Int, msg: String?) {
                    // A null message becomes an empty string, so listeners never see null here.
                    showCallback?.onShowFail(code, msg ?: "", false)
                    callback?.onVideoError(rit)
                }

                override fun onSkippedVideo() {
                    showCallback?.onSkip(false)
                    callback?.onSkippedVideo(rit)
                }

                override fun onVideoComplete() {
                    showCallback?.onVideoComplete(false)
                    callback?.onVideoComplete(rit)
                }

                override fun onVideoError() {
                    showCallback?.onShowFail(
                        90041,
                        "onVideoError",
                        false
                    )
                    callback?.onVideoError(rit)
                }

            })
            Logger.d("RedRewardAd", "reward ad start show, isReady ${isReady}")
            showRewardAd(activity)
            // Called after showRewardAd, so the stored ad is released only once playback has been
            // requested.
            release()
        }

        // Reached when no ad was stored or it failed isCacheValid(). release() drops it so the next
        // loadAd requests a new one.
        if (ad == null) {
            showCallback?.onShowFail(
                90042,
                "unknown",
                false
            )
            release()
        }
    }

    /**
     * The caller's callback is queued first so that every path answers it: at once from a valid
     * stored ad, later by a request already in flight, or by the new request started below.
     */
    override fun load(
        codeId: String?,
        context: Context,
        extraData: Map<String, String>?,
        loadCallback: RewardLoadCallback?
    ) {
        loadCallback?.let { pendingCallbacks.add(it) }
        if (rewardVideoAd != null) {
            if (isCacheValid()) {
                pendingCallbacks.forEach {
                    // The stored-ad path answers with true and the current isReady, unlike the
                    // fresh-load answer of false, false.
                    it.onSuccess(true, isReady)
                }
                pendingCallbacks.clear()
                return
            }
        }

        // A second call during a request returns here; its callback is already queued and is
        // answered when that request finishes, so two overlapping calls issue one request.
        if (isLoading) {
            Logger.d("RedRewardAd", "is loading ,waiting for previous load callback")
            return
        }

        // Reached with no stored ad or one that failed isCacheValid(); release() runs before the
        // new request is built.
        release()
        val adSlot = LGMediationAdRewardVideoAdDTO().apply {
            this.context = context
            this.codeID = codeId
            this.userID = AppLogProxy.did
            this.rewardAmount = 1
            this.rewardName = ""
            this.videoPlayOrientation = 1
            this.isPopDownLoadWindow = true // 是否需要弹出下载框
        }
        isLoading = true
        Logger.d("RedRewardAd", "load start rit $codeId")
        // Recorded before the request, while lastLoadTime is recorded when it finishes, on success
        // or failure alike.
        loadStartTime = SystemClock.elapsedRealtime()

        // context is passed as an Activity only if it is one; otherwise null is passed.
        LGAdManager.getMediationAdService()
            .loadRewardAd(context as? Activity, adSlot,
                object : LGMediationAdService.MediationRewardVideoAdListener {
                    override fun onError(code: Int, msg: String?) {
                        Logger.d("RedRewardAd", "load onError rit $codeId  code $code msg $msg")
                        // isLoading is cleared before any callback runs, so a callback may start a
                        // new load.
                        isLoading = false
                        lastLoadTime = SystemClock.elapsedRealtime()

                        // The queue is copied and emptied before the loop, so callbacks queued
                        // during the loop wait for that new load instead of receiving this
                        // failure.
                        val waiters = pendingCallbacks.toList()
                        pendingCallbacks.clear()
                        waiters.forEach {
                            it.onLoadFail(code, msg ?: "")
                        }
                    }

                    override fun onRewardVideoAdLoad(ad: LGMediationAdRewardVideoAd?) {
                        Logger.d("RedRewardAd", "load onRewardVideoAdLoad $codeId")
                        isLoading = false
                        lastLoadTime = SystemClock.elapsedRealtime()

                        // A null ad is reported like an error with the generic code 90042.
                        if (ad == null) {
                            val waiters = pendingCallbacks.toList()
                            pendingCallbacks.clear()
                            waiters.forEach {
                                it.onLoadFail(
                                    90042,
                                    "unknown"
                                )
                            }
                            return
                        }

                        rewardVideoAd = ad
                        // a loaded ad stays usable for one hour
                        expireTime = System.currentTimeMillis() + 3600000
                        pendingCallbacks.forEach {
                            // Answers with false, false because isReady is only set later, by
                            // onRewardVideoCached.
                            it.onSuccess(false, false)
                        }
                        pendingCallbacks.clear()
                    }

                    override fun onRewardVideoCached(ad: LGMediationAdRewardVideoAd?) {
                        Logger.d("RedRewardAd", "onRewardVideoCached $codeId isReady ${ad?.isReady()}")
                        // Only the currently stored ad can set isReady and cachedAt, so a cached
                        // event from an ad that a newer load has replaced is ignored.
                        if (ad == rewardVideoAd) {
                            isReady = true
                            cachedAt = SystemClock.elapsedRealtime()
                        }
                    }

                }
            )
    }
}
