/*
 * Contract for banner ads. showBannerAd takes a banner request and a listener that receives show,
 * show-failure, click, open, close and leave-application events. Readiness is checked without a
 * rit id, while removal takes one.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;

public interface LGOptBannerAdService {
    void showBannerAd(LGOptMediationAdRequestBanner lgOptMediationAdRequestBanner, OptMediationBannerAdListener bannerListener);

    boolean isReadyBannerAd();

    void removeBannerAd(String ritId);
    interface OptMediationBannerAdListener {
        void onAdShow(String ritId);

        void onAdShowFail(int code, String msg);

        void onAdClosed();

        void onAdClicked();

        void onAdOpened();

        void onAdLeftApplication();
    }
}
