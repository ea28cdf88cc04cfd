/*
 * Runnable that hands the reward verification result, the reward amount and the reward name, all
 * captured when it was built, to the listener's interaction callback, or only logs when that
 * callback is null.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class NotifyVerify implements Runnable {
    public final RewardAdListener listener;
    public final boolean rewardVerify;
    public final float amount;
    public final String rewardName;

    public NotifyVerify(RewardAdListener listener, boolean rewardVerify, float amount, String rewardName) {
        this.listener = listener;
        this.rewardVerify = rewardVerify;
        this.amount = amount;
        this.rewardName = rewardName;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onRewardVerify(rewardVerify, amount, rewardName);
        } else {
            AdLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
