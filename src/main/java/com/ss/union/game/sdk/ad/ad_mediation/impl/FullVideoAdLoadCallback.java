/*
 * Receives full-screen video load events from the mediation SDK and forwards each one to the
 * caller's listener by posting a Runnable through MainThread2. The loaded and cached Runnables
 * read this object's listener, ad and DTO fields to build the wrapper they report. The failure
 * Runnable also carries the error code and message.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;

import app.ads.slot.AdLogger;
import app.util.MainThread2;

public class FullVideoAdLoadCallback implements GMFullVideoAdLoadCallback {

    public final LGMediationAdServiceImpl impl;
    public final LGMediationAdService.MediationFullScreenVideoAdListener listener;
    public final GMFullVideoAd ad;
    public final LGMediationAdFullScreenVideoAdDTO dto;

    public FullVideoAdLoadCallback(LGMediationAdServiceImpl impl, LGMediationAdService.MediationFullScreenVideoAdListener listener, GMFullVideoAd ad, LGMediationAdFullScreenVideoAdDTO dto) {
        this.impl = impl;
        this.listener = listener;
        this.ad = ad;
        this.dto = dto;
    }

    @Override
    public void onFullVideoAdLoad() {
        AdLogger.log("loadFullScreenVideoAd() AdLoaded");
        MainThread2.post(new FullVideoLoadedRunnable(this));
    }

    @Override
    public void onFullVideoCached() {
        AdLogger.log("loadFullScreenVideoAd() Cached");
        MainThread2.post(new FullVideoCachedRunnable(this));
    }

    @Override
    public void onFullVideoLoadFail(AdError adError) {
        final int code = adError.code;
        // A null or empty SDK message is sent as "", so onError gets a non-null string; the code
        // is passed through unchanged.
        final String msg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
        AdLogger.log("loadFullScreenVideoAd() fail " + adError.toString());
        MainThread2.post(new FullVideoLoadFailRunnable(this, code, msg));
    }


}
