/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMCustomNativeAdapter: the base of a custom
 * network's native adapter; a load succeeds with the list of native ads it made.
 */
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapterEvents;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public abstract class GMCustomNativeAdapter extends GMCustomBaseAdapter {
    private final List<GMCustomNativeAd> loadedAds = new ArrayList<>();
    private boolean expressRender;

    /** Mediation sets the unit's bidding type, where reports go, and whether it wants express ads. */
    public void setUp(int biddingType, GMCustomAdapterEvents events, boolean expressRender) {
        setUp(biddingType, events);
        this.expressRender = expressRender;
    }

    /** Whether mediation wants express ads (drawn by the network) from this unit. */
    public boolean isExpressRender() {
        return expressRender;
    }

    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    public final void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        loadedAds.clear();
        if (ads != null) {
            loadedAds.addAll(ads);
        }
        report("callLoadSuccess", loadedAds);
    }

    public List<GMCustomNativeAd> getLoadedAds() {
        return loadedAds;
    }
}
