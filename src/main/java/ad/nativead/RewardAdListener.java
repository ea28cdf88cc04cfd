/*
 * Receives the reward ad's events from the ad SDK, logs each one, and posts a matching Notify
 * runnable through MainThread2, so the game callback is called from that posted task rather than
 * inside the SDK's call. Each runnable holds this listener and reads the callback, the ad and the
 * owning RewardVideoAdImpl from these final fields. RewardVideoAdImpl builds a fresh listener on
 * each show, so the callback seen here is the one that was set before that show started.
 */
package ad.nativead;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import app.ads.slot.AdLogger;
import app.util.MainThread2;

public class RewardAdListener implements GMRewardedAdListener {
    public final RewardVideoAdImpl rewardVideoAd;
    public final GMRewardAd ad;
    /**
     * May be null; every Notify runnable then only logs instead of calling it.
     */
    public final LGMediationAdRewardVideoAd.InteractionCallback callback;

    public RewardAdListener(RewardVideoAdImpl rewardVideoAd, GMRewardAd ad, LGMediationAdRewardVideoAd.InteractionCallback callback) {
        this.rewardVideoAd = rewardVideoAd;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onRewardClick() {
        AdLogger.log("showRewardAd() click");
        MainThread2.post(new NotifyClick(this));
    }

    @Override
    public void onRewardVerify(@NonNull RewardItem rewardItem) {
        final boolean rewardVerify = rewardItem.rewardVerify();
        final float amount = rewardItem.getAmount();
        // A null or empty reward name becomes the empty string, so the callback never receives
        // null for it.
        final String rewardName = TextUtils.isEmpty(rewardItem.getRewardName()) ? "" : rewardItem.getRewardName();
        AdLogger.log("showRewardAd() reward verify " + "rewardVerify= " + rewardVerify + " amount= " + amount + " rewardName= " + rewardName);
        MainThread2.post(new NotifyVerify(this, rewardVerify, amount, rewardName));
    }

    @Override
    public void onRewardedAdClosed() {
        AdLogger.log("showRewardAd() close");
        MainThread2.post(new NotifyClosed(this));
    }

    @Override
    public void onRewardedAdShow() {
        AdLogger.log("showRewardAd() show");
        MainThread2.post(new NotifyShow(this));
    }

    @Override
    public void onRewardedAdShowFail(@NonNull AdError adError) {
        // The AdError is passed on as is; NotifyShowFail reads its code and message later, on the
        // posted task.
        AdLogger.log("showRewardAd() onRewardedAdShowFail code = " + adError.code + "--message = " + adError.message);
        MainThread2.post(new NotifyShowFail(this, adError));
    }

    @Override
    public void onSkippedVideo() {
        AdLogger.log("showRewardAd() skip");
        MainThread2.post(new NotifySkip(this));
    }

    @Override
    public void onVideoComplete() {
        AdLogger.log("showRewardAd() complete");
        MainThread2.post(new NotifyComplete(this));
    }

    @Override
    public void onVideoError() {
        AdLogger.log("showRewardAd() error");
        MainThread2.post(new NotifyVideoError(this));
    }
}
