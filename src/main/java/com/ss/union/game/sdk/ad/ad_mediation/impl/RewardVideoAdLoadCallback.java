/*
 * Receives rewarded video load events from the mediation SDK and forwards each one to the caller's
 * listener by posting a Runnable through MainThread2. Unlike the full-screen path, the ad handed
 * to the listener is the single LGMediationAdRewardVideoAd built before the load, so the loaded
 * and cached events deliver the same object rather than new wrappers. Failures carry the SDK code
 * and a message turned from null or empty into "", so the listener always receives a non-null
 * string.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import app.ads.slot.AdLogger;
import app.util.MainThread2;

public class RewardVideoAdLoadCallback implements GMRewardedAdLoadCallback {

    public final LGMediationAdServiceImpl impl;
    public final LGMediationAdService.MediationRewardVideoAdListener listener;
    public final LGMediationAdRewardVideoAd ad;

    public RewardVideoAdLoadCallback(LGMediationAdServiceImpl impl, LGMediationAdService.MediationRewardVideoAdListener listener, LGMediationAdRewardVideoAd ad) {
        this.impl = impl;
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void onRewardVideoAdLoad() {
        AdLogger.log("loadRewardAd() AdLoaded");
        MainThread2.post(new RewardVideoLoadedRunnable(this));
    }

    @Override
    public void onRewardVideoCached() {
        AdLogger.log("loadRewardAd() Cached");
        MainThread2.post(new RewardVideoCachedRunnable(this));
    }

    @Override
    public void onRewardVideoLoadFail(@NonNull AdError adError) {
        final int code = adError.code;
        final String msg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadRewardAd() fail " + adError.toString());
        MainThread2.post(new RewardVideoLoadFailRunnable(this, code, msg));
    }



}
