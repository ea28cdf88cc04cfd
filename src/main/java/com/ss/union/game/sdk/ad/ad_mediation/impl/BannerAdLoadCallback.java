/*
 * Receives the mediation SDK's banner load result and forwards it to a MediationBannerAdListener.
 * It does not call the listener here: success is wrapped in a BannerLoadedRunnable, and failure in
 * a BannerLoadFailRunnable carrying the error code and message. Each runnable is handed to
 * MainThread2.post. The runnables read this object's final fields, so the listener, ad and DTO are
 * fixed when the callback is constructed.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;

import app.ads.slot.AdLogger;
import app.util.MainThread2;

public class BannerAdLoadCallback implements GMBannerAdLoadCallback {

    public final LGMediationAdServiceImpl service;
    public final LGMediationAdService.MediationBannerAdListener listener;
    public final GMBannerAd ad;
    public final LGMediationAdNativeBannerAdDTO dto;

    public BannerAdLoadCallback(LGMediationAdServiceImpl service, LGMediationAdService.MediationBannerAdListener listener, GMBannerAd ad, LGMediationAdNativeBannerAdDTO dto) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void onAdLoaded() {
        AdLogger.log("loadBannerAd() AdLoaded");
        MainThread2.post(new BannerLoadedRunnable(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull AdError adError) {

        int code = adError.code;
        // TextUtils.isEmpty is true for both null and "", so a null message reaches the listener
        // as "" instead of null. A non-empty message passes through unchanged.
        String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;

        AdLogger.log("loadBannerAd() fail " + adError.toString());
        MainThread2.post(new BannerLoadFailRunnable(this, code, message));
    }
}
