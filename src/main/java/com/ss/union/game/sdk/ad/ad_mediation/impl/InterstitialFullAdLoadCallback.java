/*
 * Bridges the mediation SDK's interstitial-full load events to a
 * MediationInterstitialFullAdListener. Each of the three events logs through AdLogger and then
 * hands a runnable holding this callback to MainThread2.post. The load and cached runnables each
 * build an InterstitialFullAdAdapter from the same ad and DTO, while the failure runnable carries
 * only a code and message. The SDK decides whether load and cached arrive and in what order;
 * nothing here enforces one.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;

import app.ads.slot.AdLogger;
import app.util.MainThread2;

public class InterstitialFullAdLoadCallback implements GMInterstitialFullAdLoadCallback {

    public final LGMediationAdServiceImpl service;
    public final LGMediationAdService.MediationInterstitialFullAdListener listener;
    public final GMInterstitialFullAd ad;
    public final LGMediationAdInterstitialFullAdDTO dto;

    public InterstitialFullAdLoadCallback(LGMediationAdServiceImpl service, LGMediationAdService.MediationInterstitialFullAdListener listener, GMInterstitialFullAd ad, LGMediationAdInterstitialFullAdDTO dto) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void onInterstitialFullAdLoad() {
        AdLogger.log("onInterstitialFullAdLoad() AdLoaded");
        MainThread2.post(new InterstitialFullLoadRunnable(this));
    }

    /**
     * Reported separately from the load event, so the listener gets its own cached notification
     * with a newly built adapter around the same ad.
     */
    @Override
    public void onInterstitialFullCached() {
        AdLogger.log("onInterstitialFullCached() Cached");
        MainThread2.post(new InterstitialFullCachedRunnable(this));
    }

    @Override
    public void onInterstitialFullLoadFail(@NonNull AdError adError) {

        int code = adError.code;
        // A null or empty message becomes "", so onError never receives null from this path.
        String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;

        AdLogger.log("onInterstitialFullLoadFail() fail " + adError.toString());
        MainThread2.post(new InterstitialFullLoadFailRunnable(this, code, message));
    }
}
