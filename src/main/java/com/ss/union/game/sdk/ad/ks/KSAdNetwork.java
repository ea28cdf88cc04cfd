/*
 * Supplies KS ad objects through the AdFactory interface. init forwards the context and config to
 * KsInitializer. Each create method builds a new adapter only when KsInitializer.hasInitSuccess()
 * is true; otherwise it logs why and returns null. Callers therefore need a successful init before
 * creating ads, and must handle null returns.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import ad.bean.AdInitConfig;
import ad.bidding.api.AdFactory;
import ad.bidding.api.BannerAd;
import ad.bidding.api.FullScreenAd;
import ad.bidding.api.InterstitialAd;
import ad.bidding.api.NativeExpressAd;
import ad.bidding.api.RewardAd;
import app.ad.kuaishou.AdLog;
import app.ad.kuaishou.KsFullScreenAdapter;
import app.ad.kuaishou.KsInitializer;
import app.ad.kuaishou.KsInterstitialAdapter;
import app.ad.kuaishou.KsNativeExpressAdapter;
import app.ad.kuaishou.KsRewardVideoAdAdapter;

public class KSAdNetwork implements AdFactory {

    private void logMessage(String msg) {
        AdLog.log("KSAdNetwork", "", msg);
    }

    @Override
    public BannerAd createBannerAd() {
        // Banners are not offered for this network, so null comes back whatever the init state.
        logMessage("The banner does not support ks bidding");
        return null;
    }

    @Override
    public FullScreenAd createFullScreenAd() {
        // The init check runs on every call, so the same factory can return null before init
        // succeeds and adapters after.
        if (KsInitializer.hasInitSuccess()) {
            return new KsFullScreenAdapter();
        } else {
            logMessage("createFullScreenAd fail ,KS not init success");
        }
        return null;
    }

    @Override
    public InterstitialAd createInterstitialAd() {
        if (KsInitializer.hasInitSuccess()) {
            return new KsInterstitialAdapter();
        } else {
            logMessage("createInterstitialAd fail ,KS not init success");
        }
        return null;
    }

    @Override
    public NativeExpressAd createNativeExpressAd() {
        if (KsInitializer.hasInitSuccess()) {
            return new KsNativeExpressAdapter();
        } else {
            logMessage("createNativeExpressAd fail ,KS not init success");
        }
        return null;
    }

    @Override
    public RewardAd createRewardAd() {
        if (KsInitializer.hasInitSuccess()) {
            return new KsRewardVideoAdAdapter();
        } else {
            logMessage("createRewardAd fail ,KS not init success");
        }
        return null;
    }

    @Override
    public void init(Context context, AdInitConfig initConfig) {
        logMessage("start init");
        // Nothing is returned here; success is only observable later through
        // KsInitializer.hasInitSuccess().
        KsInitializer.init(context, initConfig);
    }
}
