/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMCustomFullVideoAdapter: the base of a
 * custom network's full-screen video adapter.
 */
package com.bytedance.msdk.api.v2.ad.custom.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public abstract class GMCustomFullVideoAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callAdVideoCache() {
        report("callAdVideoCache");
    }

    public final void callFullVideoAdClick() {
        report("callFullVideoAdClick");
    }

    public final void callFullVideoAdClosed() {
        report("callFullVideoAdClosed");
    }

    public final void callFullVideoAdShow() {
        report("callFullVideoAdShow");
    }

    public final void callFullVideoComplete() {
        report("callFullVideoComplete");
    }

    public final void callFullVideoError() {
        report("callFullVideoError");
    }

    public final void callFullVideoRewardVerify(RewardItem rewardItem) {
        report("callFullVideoRewardVerify", rewardItem);
    }

    public final void callFullVideoSkippedVideo() {
        report("callFullVideoSkippedVideo");
    }
}
