/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMCustomInterstitialAdapter: the base of a
 * custom network's interstitial adapter.
 */
package com.bytedance.msdk.api.v2.ad.custom.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

public abstract class GMCustomInterstitialAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callInterstitialAdClick() {
        report("callInterstitialAdClick");
    }

    public final void callInterstitialAdLeftApplication() {
        report("callInterstitialAdLeftApplication");
    }

    public final void callInterstitialAdOpened() {
        report("callInterstitialAdOpened");
    }

    public final void callInterstitialClosed() {
        report("callInterstitialClosed");
    }

    public final void callInterstitialShow() {
        report("callInterstitialShow");
    }
}
