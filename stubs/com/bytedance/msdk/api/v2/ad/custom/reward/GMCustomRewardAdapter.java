/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMCustomRewardAdapter: the base of a custom
 * network's reward video adapter.
 */
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public abstract class GMCustomRewardAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    public final void callAdVideoCache() {
        report("callAdVideoCache");
    }

    public final void callRewardClick() {
        report("callRewardClick");
    }

    public final void callRewardSkippedVideo() {
        report("callRewardSkippedVideo");
    }

    public final void callRewardVerify(RewardItem rewardItem) {
        report("callRewardVerify", rewardItem);
    }

    public final void callRewardVideoComplete() {
        report("callRewardVideoComplete");
    }

    public final void callRewardVideoError() {
        report("callRewardVideoError");
    }

    public final void callRewardedAdClosed() {
        report("callRewardedAdClosed");
    }

    public final void callRewardedAdShow() {
        report("callRewardedAdShow");
    }
}
