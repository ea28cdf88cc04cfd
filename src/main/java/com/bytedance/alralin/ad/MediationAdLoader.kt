package com.bytedance.alralin.ad

import android.view.View
import app.reward.ad.AdViewCallback
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger

object MediationAdLoader {

    private const val TAG = "MediationAdLoader"

    /**
     * Load success only logs. The callback is answered after rendering, so a SplashAdWrapper is
     * handed over only for an ad that rendered, and any load or render failure reports a failure.
     */
    class SplashAdListener(private val callback: ISplashAdLoadCallback) :
            TTAdNative.CSJSplashAdListener {
        override fun onSplashLoadSuccess() {
            Logger.d(TAG, "onSplashLoadSuccess")
        }

        override fun onSplashLoadFail(error: CSJAdError?) {
            Logger.d(TAG, "onSplashLoadFail ${error?.code} ${error?.msg}")
            // A null error still counts as a failure and uses the fixed code 84004, so the
            // callback always receives a code.
            callback.onLoadFail(error?.code ?: 84004)
        }

        override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, error: CSJAdError?) {
            Logger.d(TAG, "onSplashRenderFail ${error?.code} ${error?.msg}")
            callback.onLoadFail(error?.code ?: 84004)
        }

        override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
            Logger.d(TAG, "onSplashRenderSuccess ${csjSplashAd?.mediationManager?.showEcpm?.ecpm} ${csjSplashAd?.mediationManager?.showEcpm?.sdkName}")
            // A render success with no ad object is turned into a failure with the same fallback
            // code.
            if (csjSplashAd != null) {
                callback.onLoadSuccess(SplashAdWrapper(csjSplashAd))
            } else {
                callback.onLoadFail(84004)
            }
        }
    }

    class FeedRenderListener(
            private val ad: TTFeedAd,
            private val callback: AdViewCallback?
    ) : MediationExpressRenderListener {

        /**
         * The view passed in is ignored; the ad's own adView is reported instead, and if it is
         * null the failure code -2 is reported.
         */
        override fun onRenderSuccess(p0: View?, p1: Float, p2: Float, p3: Boolean) {
            val adView = ad.adView
            if (adView != null) {
                callback?.onAdClicked(adView, p1, p2)
                Logger.i(TAG, "onRenderSuccess")
            } else {
                callback?.onAdFailed(-2, "Ad view is null on render success.")
            }
        }

        override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
            callback?.onAdFailed(p2, "Ad view render failed. ${p1 ?: ""}")
            Logger.e(TAG, "onRenderFail $p2 ${p1 ?: ""}")
        }

        override fun onAdShow() {
            callback?.onAdClosed()
        }

        override fun onAdClicked() {
            callback?.onAdShown()
        }
    }

}
