/*
 * Loads ads through the ad SDK's mediation layer and adapts them to the host's AdBridge callbacks:
 * splash, banner, interstitial, and a feed ad used for the task dialog. A reward request caches
 * one express-rendered TTFeedAd in feedAd. showTaskDialog binds listeners, renders that ad and
 * then clears the cache, so each cached ad is shown at most once and the next loadRewardAd loads
 * again. Banner and interstitial loads replace the shared adNative with one built from the calling
 * activity, which later reward loads then reuse. Splash ads are wrapped in SplashAdWrapper, which
 * places the splash view in a full-screen overlay and maps SDK close types to the host's close
 * reasons.
 */
package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.reward.ad.AdBridge
import app.reward.ad.AdViewCallback
import app.reward.ad.StatusCallback
import app.ui.window.AdSizeUtils
import app.ui.window.WindowOverlay
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAd
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdShowCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ScreenCode
import com.bytedance.ug.sdk.alvenix.api.callback.SplashAdCode
import com.bytedance.ug.sdk.alvenix.utils.Logger
import java.lang.ref.WeakReference

private const val TAG = "MediationAdLoader"

class MediationAdLoader(val context: Context) : AdBridge() {

    companion object {
        /**
         * Builds a new slot for splash loading, setting the code id and the accepted image size.
         */
        private fun createAdSlot(
            activity: Activity,
            rit: String,
            userData: Map<String, String>,
            timeout: Long,
            imageWidth: Int,
            imageHeight: Int,
        ): AdSlot {
            return AdSlot.Builder()
                .setCodeId(rit)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build()
        }
    }

    /**
     * Cached reward feed ad. Null means the next loadRewardAd must load; non-null means it reports
     * a cache hit.
     */
    private var feedAd: TTFeedAd? = null
    /**
     * A var because banner and interstitial loads swap in a native built from their activity.
     */
    private var adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(context)

    private fun bindFeedListeners(
        activity: Activity,
        ad: TTFeedAd,
        callback: AdViewCallback?,
    ) {
        // Only a chosen dislike reason is forwarded to the host.
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            @Keep
            override fun onShow() {
            }

            @Keep
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                callback?.onDislike()
            }

            @Keep
            override fun onCancel() {
            }
        })
        // FeedRenderListener reads the view from the ad itself when rendering succeeds.
        ad.setExpressRenderListener(FeedRenderListener(ad, callback))
    }

    private fun bindBannerDislike(
        ad: TTNativeExpressAd,
        activity: Activity,
        callback: IBannerAdCallback?,
    ) {
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
            }

            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                callback?.onDislikeSelect()
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * feedAd is cleared after rendering, so each cached ad is rendered at most once and the next
     * loadRewardAd loads a new one.
     */
    override fun showTaskDialog(activity: Activity, callback: AdViewCallback?) {
        val ad = this.feedAd
        if (ad != null) {
            bindFeedListeners(activity, ad, callback)
            ad.render()
        }
        feedAd = null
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
        // Splash uses a fresh native built from the activity rather than the shared adNative.
        // timeout.toInt() keeps only the low 32 bits, so a Long above Int.MAX_VALUE does not pass
        // through unchanged.
        val adSlot = createAdSlot(context, rit, userData, timeout, imageWidth, imageHeight)
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(context)
        ttAdNative.loadSplashAd(adSlot, SplashAdListener(callback), timeout.toInt())
    }

    override fun loadBannerAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IBannerAdCallback?
    ) {
        // Replaces the shared native, so later reward loads through adNative also use this
        // activity.
        adNative = TTAdSdk.getAdManager().createAdNative(context)
        Logger.d(TAG, "loadBannerAd start$rit")
        // The width is the screen width in dp and the height is 15% of it, so 360 dp wide gives
        // 360 × 54.
        val screenWidthDp = AdSizeUtils.px2dp(AdSizeUtils.getScreenWidth(context)).toFloat()
        val adSlot = AdSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(screenWidthDp, screenWidthDp * 0.15f)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(extraToJson(userData))
            .build()

        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                Logger.e(TAG, "loadBannerExpressAd onError$code $message")
                callback?.onLoadFail(code, message.orEmpty())
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                Logger.d(TAG, "loadBannerExpressAd onNativeExpressAdLoad")
                // A null or empty result returns without calling any callback.
                if (ads.isNullOrEmpty()) {
                    return
                }
                val ttNativeExpressAd = ads[0]
                // 30 * 1000 = 30000 is passed as the slide interval. The interaction listener and
                // dislike callback are attached before render().
                ttNativeExpressAd.setSlideIntervalTime(30 * 1000)
                ttNativeExpressAd.setExpressInteractionListener(object :
                    TTNativeExpressAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                    }

                    override fun onAdShow(view: View?, type: Int) {
                    }

                    override fun onAdDismiss() {
                    }

                    override fun onRenderFail(view: View?, msg: String, code: Int) {
                        callback?.onRenderFail(code)
                    }

                    override fun onRenderSuccess(
                        view: View?,
                        width: Float,
                        height: Float
                    ) {
                        // The view handed to the host is the ad's own expressAdView, not the
                        // callback argument, and a null one is dropped without a callback.
                        val adView = ttNativeExpressAd.expressAdView
                        if (adView != null) {
                            Logger.d(TAG, "loadBannerExpressAd onRenderSuccess")
                            callback?.onRenderSuccess(adView)
                        }
                    }
                })
                bindBannerDislike(ttNativeExpressAd, context, callback)
                ttNativeExpressAd.render()
            }
        })
    }

    override fun loadInterstitialAd(
        context: Activity,
        rit: String,
        userData: Map<String, String>,
        callback: IScreenAdCallback?,
    ) {
        // Replaces the shared native as loadBannerAd does, so later reward loads also use this
        // activity.
        adNative = TTAdSdk.getAdManager().createAdNative(context)
        Logger.d(TAG, "loadInteractionAd start$rit")
        val adSlot = AdSlot.Builder()
            .setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(extraToJson(userData))
            .build()
        adNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    callback?.onFail(code, message.orEmpty())
                    Logger.e(TAG, "loadScreenAd load onError$code $message")
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    Logger.d(TAG, "loadScreenAd onFullScreenVideoAdLoad")
                    // The interaction listener is attached before the liveness check, so it is
                    // already in place when the video shows.
                    ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            callback?.onAdShow()
                        }

                        override fun onAdClose() {
                            callback?.onAdClose()
                        }

                        override fun onSkippedVideo() {
                        }

                        override fun onAdVideoBarClick() {
                        }

                        override fun onVideoComplete() {
                        }
                    })

                    // A finishing or destroyed activity turns the load into
                    // CODE_HOST_ACTIVITY_DESTROYED, and the ad is not shown.
                    if (context.isDestroyed || context.isFinishing) {
                        callback?.onFail(ScreenCode.CODE_HOST_ACTIVITY_DESTROYED, "host activity destroyed")
                        Logger.e(TAG, "host activity destroyed")
                        return
                    }

                    ad?.showFullScreenVideoAd(context)
                    callback?.onLoadSuccess()
                }

                // Cache notifications only log, because the ad is shown as soon as it loads.
                override fun onFullScreenVideoCached() {

                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    Logger.d(TAG, "loadScreenAd onFullScreenVideoCached")
                }

            }
        )

    }


    override fun loadRewardAd(
        rit: String,
        width: Int,
        height: Int,
        userData: Map<String, String>,
        preLoad: Boolean,
        callback: StatusCallback?,
        activity: Activity?
    ) {
        // A cached ad answers onResult(true) at once. Otherwise a feed load starts and its
        // listener reports onResult(false) or an error.
        if (feedAd == null) {
            Logger.d(TAG, "preLoadNativeExpressAd hitCache false, try to load new NativeExpressAd")
            // preLoad picks PRELOAD or LOAD. The width is px2dp(width) minus 10 and the height is
            // 0f, so 360 dp asks for 350 by 0.
            val adSlot = AdSlot.Builder()
                .setCodeId(rit)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserData(extraToJson(userData))
                .setExpressViewAcceptedSize(AdSizeUtils.px2dp(width).toFloat() - 10, 0f)
                .setAdLoadType(if (preLoad) TTAdLoadType.PRELOAD else TTAdLoadType.LOAD)
                .build()

            adNative.loadFeedAd(
                adSlot,
                object : TTAdNative.FeedAdListener {
                    @Keep
                    override fun onError(code: Int, msg: String?) {
                        // Clearing the cache on error keeps a failed load from looking like a
                        // cache hit on the next call.
                        feedAd = null
                        callback?.onError(code, msg)
                        Logger.e(TAG, "loadNativeExpressAd onError $code $msg")
                    }

                    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                        feedAd = null
                        // Only express-rendered ads are cached
                        feedAd = ads?.firstOrNull()?.takeIf { it.mediationManager.isExpress }
                        // A null list, an empty list or a non-express first ad all leave feedAd
                        // null and end in error -1. Only the first ad is ever considered.
                        val success = feedAd != null
                        if (success) {
                            callback?.onResult(false)
                            Logger.i(TAG, "loadNativeExpressAd onNativeExpressAdLoad success")
                        } else {
                            callback?.onError(-1, "Load ad return empty data.")
                            Logger.e(TAG, "loadNativeExpressAd onNativeExpressAdLoad data empty")
                        }
                    }
                }
            )
        } else {
            callback?.onResult(true)
            Logger.d(TAG, "preLoadNativeExpressAd already hitCache true")
        }
    }


    /**
     * Holds a loaded splash ad. The overlay view and activity are held by weak references so the
     * wrapper does not keep the activity reachable. setListener must come before show for an
     * overlay failure to reach a callback.
     */
    class SplashAdWrapper(private val ad: CSJSplashAd) : ISplashAd {

        private var callback: ISplashAdShowCallback? = null
        private var viewRef: WeakReference<View>? = null
        private var activityRef: WeakReference<Activity>? = null

        /**
         * The overlay is removed only while both the activity and the view are still reachable.
         * The mediation manager is destroyed in either case.
         */
        override fun destroy() {
            Logger.d(TAG, "splash ad call destroy")
            val activity = activityRef?.get()
            if (activity != null) {
                val view = viewRef?.get()
                if (view != null) {
                    WindowOverlay.removeOverlay(activity, view)
                }
            }
            ad.mediationManager?.destroy()
        }

        override fun setListener(callback: ISplashAdShowCallback) {
            Logger.d(TAG, "splash ad call setListener")
            this.callback = callback
            // Each call installs a new SDK listener with its own close flag. The stored callback
            // is also what show uses when the overlay cannot be added.
            ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                // The close event is reported only once
                private var closed = false

                override fun onSplashAdShow(ad: CSJSplashAd?) {
                    Logger.d(TAG, "onSplashAdShow")
                    callback.onShow()
                }

                override fun onSplashAdClick(ad: CSJSplashAd?) {
                    Logger.d(TAG, "onSplashAdClick")
                    callback.onClick()
                }

                override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                    Logger.d(TAG, "onSplashAdClose $closeType")
                    if (closed) {
                        return
                    }
                    closed = true
                    // Any close type outside 1 to 4 is reported as OTHERS. The flag set above
                    // keeps a second close event from reaching the host.
                    if (closeType == 1) {
                        callback.onClose(ISplashAdShowCallback.CloseType.SKIP)
                    } else if (closeType == 3) {
                        callback.onClose(ISplashAdShowCallback.CloseType.JUMP)
                    } else if (closeType == 2 || closeType == 4) {
                        callback.onClose(ISplashAdShowCallback.CloseType.OVER)
                    } else {
                        callback.onClose(ISplashAdShowCallback.CloseType.OTHERS)
                    }
                }

            })
        }

        /**
         * Wraps the splash view in a match-parent FrameLayout and adds it as an overlay on the
         * activity. If the overlay cannot be added, the ad is reported as closed with OTHERS.
         */
        override fun show(activity: Activity) {
            Logger.d(TAG, "splash ad call show")
            activityRef = WeakReference(activity)
            val frameLayout = FrameLayout(activity)
            frameLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            frameLayout.addView(ad.splashView)
            viewRef = WeakReference(frameLayout)
            if (!WindowOverlay.addOverlay(activity, frameLayout)) {
                Logger.d(TAG, "splash ad add view fail")
                callback?.onClose(ISplashAdShowCallback.CloseType.OTHERS)
            }
        }
    }

    /**
     * Reports success only after render, not on load, and hands the host a SplashAdWrapper.
     */
    class SplashAdListener(private val callback: ISplashAdLoadCallback) :
            TTAdNative.CSJSplashAdListener {
        override fun onSplashLoadSuccess() {
            Logger.d(TAG, "onSplashLoadSuccess")
        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            Logger.d(TAG, "onSplashLoadFail ${error?.code} ${error?.msg}")
            // A null error falls back to SplashAdCode.CODE_AD_LOADER, and a render failure below
            // is reported the same way as a load failure.
            callback.onLoadFail(error?.code ?: SplashAdCode.CODE_AD_LOADER)
        }

        override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, error: CSJAdError?) {
            Logger.d(TAG, "onSplashRenderFail ${error?.code} ${error?.msg}")
            callback.onLoadFail(error?.code ?: SplashAdCode.CODE_AD_LOADER)
        }

        override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
            // The ECPM and network name are read only for the log line.
            Logger.d(TAG, "onSplashRenderSuccess ${csjSplashAd?.mediationManager?.showEcpm?.ecpm} ${csjSplashAd?.mediationManager?.showEcpm?.sdkName}")
            if (csjSplashAd != null) {
                callback.onLoadSuccess(SplashAdWrapper(csjSplashAd))
            } else {
                callback.onLoadFail(SplashAdCode.CODE_AD_LOADER)
            }
        }
    }

    /**
     * Render listener for the feed ad. It takes the view from the ad rather than from the callback
     * argument.
     */
    class FeedRenderListener(
            private val ad: TTFeedAd,
            private val callback: AdViewCallback?
    ) : MediationExpressRenderListener {

        override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
            // A null adView on success becomes failure -2, so the host never gets a null view.
            val adView = ad.adView
            if (adView != null) {
                callback?.onAdRendered(adView, width, height)
                Logger.i(TAG, "onRenderSuccess")
            } else {
                callback?.onAdFailed(-2, "Ad view is null on render success.")
            }
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            // A null message leaves only the fixed prefix in the text.
            callback?.onAdFailed(code, "Ad view render failed. ${msg ?: ""}")
            Logger.e(TAG, "onRenderFail $code ${msg ?: ""}")
        }

        /**
         * Show and click are forwarded to the host without a view.
         */
        override fun onAdShow() {
            callback?.onAdShow()
        }

        override fun onAdClicked() {
            callback?.onAdClick()
        }
    }
}
