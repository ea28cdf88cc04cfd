/*
 * Forwards the splash load outcome from the mediation SDK to a MediationSplashAdListener. Success,
 * failure and timeout each log through AdLogger, then give MainThread2.post a runnable holding
 * this callback. The runnables read the final listener, ad and DTO fields, and only the success
 * runnable builds a SplashAdImpl. Timeout has its own path and reaches onTimeout rather than
 * onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

import app.ads.slot.AdLogger;
import app.util.MainThread2;

public class SplashAdLoadCallback implements GMSplashAdLoadCallback {

    public final LGMediationAdServiceImpl service;
    public final LGMediationAdService.MediationSplashAdListener listener;
    public final GMSplashAd ad;
    public final LGMediationAdSplashAdDTO dto;

    public SplashAdLoadCallback(LGMediationAdServiceImpl service, LGMediationAdService.MediationSplashAdListener listener, GMSplashAd ad, LGMediationAdSplashAdDTO dto) {
        this.service = service;
        this.listener = listener;
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void onSplashAdLoadSuccess() {
        AdLogger.log("loadSplashAd() load success");
        MainThread2.post(new SplashLoadSuccessRunnable(this));
    }

    @Override
    public void onSplashAdLoadFail(@NonNull AdError adError) {

        int code = adError.code;
        // Null or empty messages become "", so SplashLoadFailRunnable passes a non-null string to
        // onError.
        String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;

        AdLogger.log("loadSplashAd() fail " + adError.toString());
        MainThread2.post(new SplashLoadFailRunnable(this, code, message));
    }

    /**
     * No code or message is carried on timeout; the listener only learns that the load timed out.
     */
    @Override
    public void onAdLoadTimeout() {
        AdLogger.log("loadSplashAd() timeout");
        MainThread2.post(new SplashLoadTimeoutRunnable(this));
    }
}
