package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;

import lg.union.game.ad.mediation.bidding.api.config.AdInitConfig;
import ad.bidding.api.AdFactory;
import ad.bidding.api.BannerAd;
import ad.bidding.api.FullScreenAd;
import ad.bidding.api.InterstitialAd;
import ad.bidding.api.NativeExpressAd;
import ad.bidding.api.RewardAd;
import ad.ylh.YlhBannerAd;
import ad.ylh.YlhInit;
import ad.ylh.YlhInterstitialAd;
import lg.union.game.ad.mediation.bidding.ylh.YlhInterstitialAdAdapter;
import lg.union.game.ad.mediation.bidding.ylh.YlhLogger;
import lg.union.game.ad.mediation.bidding.ylh.YlhNativeExpressAdAdapter;
import lg.union.game.ad.mediation.bidding.ylh.YlhRewardAdAdapter;

/**
 * Factory for the YLH ad types. Each create method returns null unless YlhInit reports a
 * successful init, so callers must null-check.
 */
public class YLHAdNetwork implements AdFactory {

    private void logMessage(String msg) {
        YlhLogger.log("YLHAdNetwork", "", msg);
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
            // The full-screen slot is served by YlhInterstitialAd, not by a separate full-screen
            // class.
            return new YlhInterstitialAd();
        } else {
            logMessage("createFullScreenAd fail ,YLH not init success");
        }
        return null;
    }

    @Override
    public InterstitialAd createInterstitialAd() {
        if (YlhInit.hasInitSuccess()) {
            return new YlhInterstitialAdAdapter();
        } else {
            logMessage("createInterstitialAd fail ,YLH not init success");
        }
        return null;
    }

    @Override
    public NativeExpressAd createNativeExpressAd() {
        if (YlhInit.hasInitSuccess()) {
            return new YlhNativeExpressAdAdapter();
        } else {
            logMessage("createNativeExpressAd fail ,YLH not init success");
        }
        return null;
    }

    @Override
    public RewardAd createRewardAd() {
        if (YlhInit.hasInitSuccess()) {
            return new YlhRewardAdAdapter();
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
