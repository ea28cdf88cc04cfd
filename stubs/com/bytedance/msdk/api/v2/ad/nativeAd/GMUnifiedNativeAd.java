/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMUnifiedNativeAd: the loader of native ads.
 * A load gives as many GMNativeAd as the request asks for (at least one), at its image size.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd extends GMBaseAd {

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    protected String ritType() {
        return "native";
    }

    public void loadAd(final GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        final AdError error = loadError();
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdLoadedFail(error);
                    return;
                }
                int count = adSlot == null ? 1 : Math.max(1, adSlot.getAdCount());
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new GMNativeAd(activity, adUnitId, adSlot == null ? 0 : adSlot.getWidth(), adSlot == null ? 0 : adSlot.getHeight()));
                }
                loaded = true;
                callback.onAdLoaded(ads);
            }
        });
    }
}
