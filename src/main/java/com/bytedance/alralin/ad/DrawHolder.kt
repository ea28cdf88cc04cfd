/*
 * Loads and shows three kinds of ad through the ad SDK's TTAdNative and reports each stage to the
 * host's callbacks. A reward request loads one native express ad into the nativeAd field.
 * showTaskDialog later binds dislike and interaction listeners to that ad and renders it, so it
 * does nothing until a loadRewardAd has succeeded. A banner load renders the first returned ad at
 * once and hands over its view when rendering succeeds. An interstitial load shows the full-screen
 * video as soon as it arrives, provided the host activity is still alive. Each SDK callback is
 * adapted by a small nested listener class that forwards to the nullable host callback and logs
 * under one tag.
 */
package com.bytedance.alralin.ad

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep
import android.view.View
import app.reward.ad.AdBridge
import app.reward.ad.AdViewCallback
import app.reward.ad.StatusCallback
import app.ui.window.AdSizeUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ScreenCode
import com.bytedance.ug.sdk.alvenix.utils.Logger

private const val TAG = "OpenRedRewardAd"

class DrawHolder(val context: Context) : AdBridge() {
    /**
     * Cached reward ad, set only by NativeAdLoadListener and never cleared in this class. Once an
     * ad is loaded, every later loadRewardAd reports a cache hit and showTaskDialog renders the
     * same ad again.
     */
    private var nativeAd: TTNativeExpressAd? = null
    /**
     * Created once from the constructor context and reused for every load in this class.
     */
    private val adNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(context)

    companion object {}

    /**
     * Does nothing when no reward ad is cached. Listeners are bound before render() so that render
     * success or failure reaches the callback.
     */
    override fun showTaskDialog(activity: Activity, callback: AdViewCallback?) {
        nativeAd?.also {
            bindInteraction(activity, it, callback)
            it.render()
        }
    }

    /**
     * Dislike needs the activity to show its dialog, and both listeners forward to the same
     * nullable callback.
     */
    private fun bindInteraction(activity: Activity, ad: TTNativeExpressAd, callback: AdViewCallback?){
        ad.setDislikeCallback(activity, DislikeListener(callback))
        ad.setExpressInteractionListener(ExpressInteractionListener(callback))
    }

    override fun loadBannerAd(context: Activity, rit: String, userData: Map<String, String>, callback: IBannerAdCallback?) {
        Logger.d(TAG, "loadBannerAd start$rit")
        // The banner width is the screen width in dp and the height is 15% of it: a px2dp result
        // of 360 gives a size of 360 × 54.
        val screenWidth = AdSizeUtils.px2dp(AdSizeUtils.getScreenWidth(context))
        val adSlot = AdSlot.Builder().setCodeId(rit)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(screenWidth, screenWidth * 0.15f)
            .setAdLoadType(TTAdLoadType.LOAD)
            .setUserData(extraToJson(userData))
            .build()

        // Passing this holder lets the listener attach the dislike callback through
        // bindBannerDislike.
        adNative.loadBannerExpressAd(adSlot, BannerLoadListener(callback, this, context))
    }
    override fun loadInterstitialAd(context: Activity, rit: String, userData: Map<String, String>, callback: IScreenAdCallback?) {
            Logger.d(TAG, "loadInteractionAd start$rit")
            // No ad count or size is set for full-screen video. Showing happens in
            // FullScreenLoadListener once the ad has loaded.
            val adSlot = AdSlot.Builder().setCodeId(rit)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setUserData(extraToJson(userData))
                .build()
            adNative.loadFullScreenVideoAd(adSlot, FullScreenLoadListener(callback, context))
    }

    override fun loadRewardAd(rit: String, width: Int, height: Int, userData: Map<String, String>, needCache: Boolean, callback: StatusCallback?, activity: Activity?) {
        // A cached ad answers onResult(true) at once. Otherwise a load starts and
        // NativeAdLoadListener reports onResult(false) or an error.
        if (nativeAd == null) {
            Logger.d(TAG, "preLoadNativeExpressAd hitCache false, try to load new NativeExpressAd")
            // The width is the given pixel width in dp minus 10 and the height is 0f, so a
            // px2dp(width) of 360 asks for 350 by 0. The load type here is always PRELOAD.
            val adSlot = AdSlot.Builder()
                .setCodeId(rit)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserData(extraToJson(userData))
                .setExpressViewAcceptedSize(AdSizeUtils.px2dp(width) - 10,
                        0f).setAdLoadType(TTAdLoadType.PRELOAD)
                .build()
            adNative.loadNativeExpressAd(adSlot, NativeAdLoadListener(callback, this))
        } else {
            callback?.onResult(true)
            Logger.d(TAG, "preLoadNativeExpressAd already hitCache true")
        }
    }

    /**
     * Receives the reward load result and fills the holder's private nativeAd field, which a
     * nested class is allowed to write.
     */
    class NativeAdLoadListener(
        private val callback: StatusCallback?,
        private val drawHolder: DrawHolder
    ) : TTAdNative.NativeExpressAdListener {

        @Keep
        override fun onError(code: Int, msg: String?) {
            callback?.onError(code, msg)
            Logger.e(TAG, "loadNativeExpressAd onError $code $msg")
        }

        @Keep
        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
            // Only the first ad of a non-empty list is kept. A null or empty list falls through to
            // the error branch with code -1.
            ads?.takeIf { it.isNotEmpty() }?.first()?.also {
                drawHolder.nativeAd = it
                // false tells the caller this ad was freshly loaded, as opposed to the cache hit
                // reported by loadRewardAd.
                callback?.onResult(false)
                Logger.i(TAG, "loadNativeExpressAd onNativeExpressAdLoad success")
            } ?: run {
                callback?.onError(-1, "Load ad return empty data.")
                Logger.e(TAG, "loadNativeExpressAd onNativeExpressAdLoad data empty")
            }
        }
    }

    /**
     * Only a chosen dislike reason is forwarded; showing or cancelling the dialog is ignored.
     */
    class DislikeListener(private val callback: AdViewCallback?) : TTAdDislike.DislikeInteractionCallback {
        @Keep
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            callback?.onDislike()
        }

        @Keep
        override fun onCancel() {
        }

        @Keep
        override fun onShow() {
        }

    }

    /**
     * Banner counterpart of DislikeListener, forwarding a chosen reason as onDislikeSelect.
     */
    class BannerDislikeListener(private val callback: IBannerAdCallback?): TTAdDislike.DislikeInteractionCallback {
        override fun onCancel() {
        }

        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            callback?.onDislikeSelect()
        }

        override fun onShow() {
        }

    }
    /**
     * Adapts the express render and interaction events of the reward ad to AdViewCallback.
     */
    class ExpressInteractionListener(
        private val callback: AdViewCallback?
    ) : TTNativeExpressAd.ExpressAdInteractionListener {

        @Keep
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            // A successful render without a view is reported as failure -2, so the host never
            // receives a null view.
            if (view != null) {
                callback?.onAdRendered(view, width, height)
                Logger.i(TAG, "onRenderSuccess")
            } else {
                callback?.onAdFailed(-2, "Ad view is null on render success.")
            }
        }

        @Keep
        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            // A null message leaves only the fixed prefix in the text.
            callback?.onAdFailed(code, "Ad view render failed. ${msg ?: ""}")
            Logger.e(TAG, "onRenderFail $code ${msg ?: ""}")
        }

        @Keep
        override fun onAdShow(view: View?, type: Int) {
            callback?.onAdShow()
        }

        @Keep
        override fun onAdClicked(view: View?, type: Int) {
            callback?.onAdClick()
        }
    }

    /**
     * Handles banner load results and keeps the activity for the dislike dialog.
     */
    class BannerLoadListener(private val callback: IBannerAdCallback?,
                             private val drawHolder: DrawHolder,
                             private val activity: Activity): TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
            Logger.e(TAG, "loadBannerExpressAd onError$code $message")
            callback?.onLoadFail(code, message ?: "")
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            Logger.d(TAG, "loadBannerExpressAd onNativeExpressAdLoad")
            // A null or empty list ends here without calling the callback.
            if (ads?.isNotEmpty() == true){
                ads.get(0).also { nativeExpressAd ->
                    nativeExpressAd.setSlideIntervalTime(30 * 1000)
                    nativeExpressAd.setExpressInteractionListener(BannerInteractionListener(callback))
                    drawHolder.bindBannerDislike(nativeExpressAd, activity, callback)
                    nativeExpressAd.render()
                }
            }
        }

        /**
         * Only render results are forwarded, and a successful render without a view is dropped
         * without a callback.
         */
        class BannerInteractionListener(private val callback: IBannerAdCallback?) : TTNativeExpressAd.AdInteractionListener {

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onAdDismiss() {
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                if (view != null){
                    Logger.d(TAG, "loadBannerExpressAd onRenderSuccess")
                    callback?.onRenderSuccess(view)
                }
            }

            override fun onRenderFail(view: View?, msg: String, code: Int) {
                callback?.onRenderFail(code)
            }

            override fun onAdClicked(view: View?, type: Int) {
            }
        }
    }

    /**
     * Called by BannerLoadListener through its holder reference.
     */
    private fun bindBannerDislike(nativeExpressAd: TTNativeExpressAd, activity: Activity, callback: IBannerAdCallback?) {
        nativeExpressAd.setDislikeCallback(activity, BannerDislikeListener(callback))
    }

    /**
     * Shows the interstitial as soon as it loads. The activity is both the show target and the
     * liveness check.
     */
    class FullScreenLoadListener(private val callback: IScreenAdCallback?,
                                 private val activity: Activity) : TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, message: String?) {
            callback?.onFail(code, message ?: "")
            Logger.e(TAG, "loadScreenAd load onError$code $message")
        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            Logger.d(TAG, "loadScreenAd onFullScreenVideoAdLoad")
            // The listener is attached before showing so that the show event is not missed.
            ad?.setFullScreenVideoAdInteractionListener(FullScreenInteractionListener(callback))
            // A finishing or destroyed activity cannot host the video, so the load ends as
            // CODE_HOST_ACTIVITY_DESTROYED instead.
            if (!activity.isDestroyed && !activity.isFinishing){
                ad?.showFullScreenVideoAd(activity)
                callback?.onLoadSuccess()
            } else {
                callback?.onFail(ScreenCode.CODE_HOST_ACTIVITY_DESTROYED, "host activity destroyed")
                Logger.e(TAG, "host activity destroyed")
            }
        }

        /**
         * Both cache notifications are informational only, because the ad is shown on load, not on
         * cache.
         */
        override fun onFullScreenVideoCached() {
        }

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
            Logger.d(TAG, "loadScreenAd onFullScreenVideoCached")
        }

        /**
         * Forwards only show and close; bar clicks, completion and skips are ignored.
         */
        class FullScreenInteractionListener(private val callback: IScreenAdCallback?): TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
            override fun onAdShow() {
                callback?.onAdShow()
            }

            override fun onAdVideoBarClick() {
            }

            override fun onAdClose() {
                callback?.onAdClose()
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
            }

        }

    }

}
