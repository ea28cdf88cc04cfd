/*
 * Adapts the mediation ad SDK to the AdBridge interface for splash, banner, interstitial and
 * native ads. Splash ads are wrapped so SDK interaction events become ISplashAdShowCallback calls.
 * Native ads are loaded through loadRewardAd and cached in nativeAd with a load timestamp. Callers
 * that arrive while a load is in flight are queued and all answered once it ends. showTaskDialog
 * consumes the cached ad by binding callbacks, rendering it and clearing the cache, so the next
 * loadRewardAd fetches a new one.
 */
package app.reward.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAd
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdShowCallback
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.ad.LGOptAdManager
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService

class MediationAdProvider(val context: Context) : AdBridge() {
    /**
     * Wraps a loaded splash ad so show and destroy go straight to the SDK object, and setListener
     * turns its interaction events into show, click and close calls.
     */
    class SplashAdWrapper(private val splashAd: LGMediationAdSplashAd) : ISplashAd {

        override fun show(activity: Activity) {
            splashAd.showSplashAd(activity)
        }

        override fun destroy() {
            splashAd.destroy()
        }

        override fun setListener(callback: ISplashAdShowCallback) {
            // These flags live only in this closure, so each setListener call starts again with
            // both false.
            var isClick = false
            var isSkip = false
            splashAd.setInteractionCallback(object :
                LGMediationAdSplashAd.InteractionCallback {
                override fun onAdShow() {
                    callback.onShow()
                }

                // A show failure is reported as a close of type OTHERS; its code and message are
                // dropped.
                override fun onAdShowFail(code: Int, msg: String?) {
                    callback.onClose(ISplashAdShowCallback.CloseType.OTHERS)
                }

                override fun onAdClicked() {
                    callback.onClick()
                    isClick = true
                }

                // Skip takes precedence over click: an ad that was clicked and then skipped closes
                // as SKIP, a clicked one closes as JUMP, and any other closes as OVER.
                override fun onAdDismiss() {
                    if (isSkip) {
                        callback.onClose(ISplashAdShowCallback.CloseType.SKIP)
                    } else if (isClick) {
                        callback.onClose(ISplashAdShowCallback.CloseType.JUMP)
                    } else {
                        callback.onClose(ISplashAdShowCallback.CloseType.OVER)
                    }
                }

                override fun onAdSkip() {
                    isSkip = true
                }
            })
        }
    }

    /**
     * The single cached native ad; set by a successful load and cleared when shown or disliked.
     */
    var nativeAd: LGMediationAdNativeAd? = null

    /**
     * Zero means no usable load time, and it always fails isAdValid because the elapsed time is
     * then the whole epoch.
     */
    private var loadTime: Long = 0
    var isLoading = false

    // 在load状态下，未adLoad回调前，会缓存callback
    private val cacheCallbacks = mutableListOf<StatusCallback>()

    /**
     * The check is strict: an ad loaded at t is valid at t + 3,599,999 ms but expired at t +
     * 3,600,000 ms.
     */
    private fun isAdValid(): Boolean {
        val nowTime = System.currentTimeMillis()
        val timeInterval = nowTime - loadTime
        return timeInterval < expiredMillSecond
    }

    /**
     * Registers render, show, click and dislike callbacks; it must run before render() so the
     * render result reaches them.
     */
    private fun bindNativeAd(
        activity: Activity,
        ad: LGMediationAdNativeAd,
        callback: AdViewCallback?
    ) {
        ad.setNativeCallback(object :
            LGMediationAdNativeAd.NativeCallback {
            override fun onRenderSuccess(width: Float, height: Float) {
                // Each successful render builds a new container, and the ad's reported width and
                // height pass through unchanged.
                val container = FrameLayout(activity)
                ad.showNativeAd(container)
                callback?.onAdRendered(container, width, height)
            }

            override fun onRenderFail(view: View?, message: String?, code: Int) {
                callback?.onAdFailed(code, "Ad view render failed. ${message ?: ""}")
            }

            override fun onAdShow() {
                callback?.onAdShow()
            }

            override fun onAdClicked() {
                callback?.onAdClick()
            }
        })

        ad.setDislikeCallback(
            activity,
            object : LGMediationAdNativeAd.DislikeCallback {
                // Dislike destroys whatever ad the field holds when it fires and clears the cache
                // before telling the caller.
                override fun onClose(position: Int, value: String?) {
                    nativeAd?.destroy()
                    nativeAd = null

                    callback?.onDislike()
                }
            })
    }

    /**
     * Does nothing visible if no ad is cached; either way the cache is cleared so the ad is shown
     * at most once.
     */
    override fun showTaskDialog(activity: Activity, callback: AdViewCallback?) {
        nativeAd?.let { ad ->
            bindNativeAd(activity, ad, callback)
            ad.render()
        }
        loadTime = 0
        nativeAd = null
    }

    override fun loadSplashAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        timeout: Long,
        imageWidth: Int,
        imageHeight: Int,
        callback: ISplashAdLoadCallback
    ) {
        val request = LGMediationAdSplashAdDTO().apply {
            this.context = context
            codeID = rit
            expectedImageSize = LGMediationAdBaseConfigAdDTO.ExpectedImageSize(
                imageWidth,
                imageHeight
            )
            timeOut = timeout.toInt()
            isPopDownLoadWindow = true
            splashButtonType = 1
            preLoad = true
        }
        // A load error forwards only its code; the message is dropped.
        LGAdManager.getMediationAdService()
            .loadSplashAd(context, request, object :
                LGMediationAdService.MediationSplashAdListener {
                override fun onError(code: Int, message: String?) {
                    callback.onLoadFail(code)
                }

                override fun onTimeout() {
                    callback.onTimeout()
                }

                override fun onSplashAdLoad(ad: LGMediationAdSplashAd) {
                    callback.onLoadSuccess(SplashAdWrapper(ad))
                }

            })
    }

    override fun loadBannerAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IBannerAdCallback?
    ) {
        // Banner ads are not loaded; the callback, if any, gets an immediate failure with a fixed
        // code and "not support".
        callback?.onLoadFail(
            90045,
            "not support"
        )
    }

    override fun loadInterstitialAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IScreenAdCallback?
    ) {
        // No separate load step happens: the request goes straight to show, so load success is
        // reported only when the ad actually shows.
        val request = LGOptMediationAdRequestInterstitialFull(context, rit)
        LGOptAdManager.getOptInterstitialFullAdService()
            .showInterstitialFullAd(request, object : LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener {
                // Load success is signalled before show, so callers see the usual load-then-show
                // order.
                override fun onInterstitialFullShow(msg: String?) {
                    callback?.onLoadSuccess()
                    callback?.onAdShow()
                }

                override fun onInterstitialFullShowFail(code: Int, msg: String?) {
                    callback?.onFail(code, msg ?: "")
                }

                override fun onInterstitialFullClick() {

                }

                override fun onInterstitialFullClosed() {
                    callback?.onAdClose()
                }

                override fun onInterstitialFullSkip() {

                }
            })
    }

    override fun loadRewardAd(
        rit: String,
        imageWidth: Int,
        imageHeight: Int,
        userData: Map<String, String>,
        preload: Boolean,
        callback: StatusCallback?,
        context: Activity?
    ) {
        // The callback is queued first, so whichever branch follows answers it together with any
        // earlier waiting callers.
        callback?.let {
            cacheCallbacks.add(it)
        }
        // A fresh cached ad answers every queued caller with true and starts no request.
        if (nativeAd != null && isAdValid()) {
            cacheCallbacks.forEach { it.onResult(true) }
            cacheCallbacks.clear()
            return
        }
        // Another load is in flight; this caller stays queued and is answered when that load ends.
        if (isLoading) {
            return
        }
        // Resetting the time makes the old ad count as expired until the new one arrives.
        loadTime = 0
        val request = LGMediationAdNativeAdDTO().apply {
            codeID = rit
            adCount = 1
            this.context = context
            expectedImageSize = LGMediationAdBaseConfigAdDTO.ExpectedImageSize(
                imageWidth,
                0
            )
        }
        LGAdManager.getMediationAdService().loadNativeAd(context, request, object :
            LGMediationAdService.MediationNativeAdListener {
            override fun onError(code: Int, message: String) {
                cacheCallbacks.forEach { it.onError(code, message) }
                cacheCallbacks.clear()
                isLoading = false
            }

            // With adCount 1 only the first element is kept; queued callers get false, meaning the
            // ad was freshly loaded rather than taken from the cache.
            override fun onNativeAdLoad(list: List<LGMediationAdNativeAd>) {
                if (list.isNotEmpty()) {
                    loadTime = System.currentTimeMillis()
                    nativeAd = list[0]
                    cacheCallbacks.forEach { it.onResult(false) }
                } else {
                    // An empty result is reported as an error with code -1, and nativeAd keeps its
                    // earlier value.
                    cacheCallbacks.forEach { it.onError(-1, "Load ad return empty data.") }
                }
                cacheCallbacks.clear()
                isLoading = false
            }
        })
        isLoading = true
    }

    companion object {
        // a loaded native ad is reused for one hour
        private const val expiredMillSecond = 3600000L
    }
}
