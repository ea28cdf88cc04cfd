/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMCustomBannerAdapter: the base of a custom
 * network's banner adapter.
 */
package com.bytedance.msdk.api.v2.ad.custom.banner;

import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public abstract class GMCustomBannerAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotBanner adSlot, GMCustomServiceConfig serviceConfig);

    public abstract View getAdView();

    public final void callBannerAdClicked() {
        report("callBannerAdClicked");
    }

    public final void callBannerAdClosed() {
        report("callBannerAdClosed");
    }

    public final void callBannerAdLeftApplication() {
        report("callBannerAdLeftApplication");
    }

    public final void callBannerAdOpened() {
        report("callBannerAdOpened");
    }

    public final void callBannerAdShow() {
        report("callBannerAdShow");
    }
}
