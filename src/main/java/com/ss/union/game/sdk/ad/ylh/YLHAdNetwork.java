/*
 * Supplies YLH ad objects through AdFactory. init passes the context and config to YlhInit. Each
 * create method returns a new instance only while YlhInit.hasInitSuccess() is true; otherwise it
 * logs and returns null. Unlike the KS factory, banners are supported here, so every format can
 * yield an object after a successful init.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;

import ad.bean.AdInitConfig;
import ad.bidding.api.AdFactory;
import ad.bidding.api.BannerAd;
import ad.bidding.api.FullScreenAd;
import ad.bidding.api.InterstitialAd;
import ad.bidding.api.NativeExpressAd;
import ad.bidding.api.RewardAd;
import ad.ylh.YlhBannerAd;
import ad.ylh.YlhInit;
import ad.ylh.YlhInterstitialAd;
import ad.ylh.AdLogger;
import ad.ylh.LuckPresenter;
import ad.ylh.YlhInterstitialAd2;
import ad.ylh.YlhNativeExpressAd;

public class YLHAdNetwork implements AdFactory {

    private void logMessage(String msg) {
        AdLogger.log("YLHAdNetwork", "", msg);
    }

    @Override
    public BannerAd createBannerAd() {
        if (YlhInit.hasInitSuccess()) {
            return new YlhBannerAd();
        } else {
            logMessage("createBannerAd fail ,YLH not init success");
        }
        return null;
    }

    @Override
    public FullScreenAd createFullScreenAd() {
        if (YlhInit.hasInitSuccess()) {
            // The full-screen format is served by YlhInterstitialAd, while createInterstitialAd
            // uses YlhInterstitialAd2, so the two formats map to different classes.
            return new YlhInterstitialAd();
        } else {
            logMessage("createFullScreenAd fail ,YLH not init success");
        }
        return null;
    }

    @Override
    public InterstitialAd createInterstitialAd() {
        if (YlhInit.hasInitSuccess()) {
            return new YlhInterstitialAd2();
        } else {
            logMessage("createInterstitialAd fail ,YLH not init success");
        }
        return null;
    }

    @Override
    public NativeExpressAd createNativeExpressAd() {
        if (YlhInit.hasInitSuccess()) {
            return new YlhNativeExpressAd();
        } else {
            logMessage("createNativeExpressAd fail ,YLH not init success");
        }
        return null;
    }

    @Override
    public RewardAd createRewardAd() {
        if (YlhInit.hasInitSuccess()) {
            // Reward ads are served by LuckPresenter, which therefore has to implement RewardAd.
            return new LuckPresenter();
        } else {
            logMessage("createRewardAd fail ,YLH not init success");
        }
        return null;
    }

    @Override
    public void init(Context context, AdInitConfig config) {
        logMessage("start init");
        YlhInit.init(context, config);
    }
}
