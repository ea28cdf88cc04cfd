/*
 * Contract for interstitial full-screen ads. isReadyInterstitialFullAd checks a given rit id.
 * showInterstitialFullAd takes a request plus a listener for show, failure, click, close and skip
 * events. Only the show callback carries the rit id.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;

public interface LGOptInterstitialFullAdService {
    void showInterstitialFullAd(LGOptMediationAdRequestInterstitialFull requestInterstitialFull, OptMediationInterstitialFullAdListener interstitialAdListener);

    boolean isReadyInterstitialFullAd(String ritId);

    interface OptMediationInterstitialFullAdListener {
        void onInterstitialFullShow(String ritId);

        void onInterstitialFullShowFail(int code, String msg);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onInterstitialFullSkip();
    }
}
