/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMUnifiedNativeAd: the loader of native ads.
 * A load gives as many GMNativeAd as the request asks for (at least one), at its image size. A unit that
 * the settings give to a custom network loads through that network's native adapter
 * (GMCustomAdnRegistry): its ads become GMNativeAd, each told that its bid won.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapterEvents;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdnRegistry;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd extends GMBaseAd {

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    /** The custom network adapter's load result, as this loader's callback gets it. */
    private GMCustomAdapterEvents customEvents(final GMNativeAdLoadCallback callback) {
        return new GMCustomAdapterEvents() {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(String event, Object... args) {
                if ("callLoadSuccess".equals(event)) {
                    List<GMNativeAd> ads = new ArrayList<>();
                    for (GMCustomNativeAd ad : (List<GMCustomNativeAd>) args[0]) {
                        ad.receiveBidResult(true, ad.getBiddingPrice(), 0, null);
                        ads.add(new GMNativeAd(activity, adUnitId, ad));
                    }
                    loaded = true;
                    callback.onAdLoaded(ads);
                } else if ("callLoadFail".equals(event)) {
                    callback.onAdLoadedFail(customError(args));
                }
            }
        };
    }

    @Override
    protected String ritType() {
        return "native";
    }

    public void loadAd(final GMAdSlotNative adSlot, final GMNativeAdLoadCallback callback) {
        GMCustomNativeAdapter custom = customAdapter("native", GMCustomNativeAdapter.class, customEvents(callback));
        if (custom != null) {
            custom.load(activity, adSlot, GMCustomAdnRegistry.serviceConfig(adUnitId));
            return;
        }
        final AdError error = loadFailure();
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
