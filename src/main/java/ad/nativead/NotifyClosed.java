/*
 * Runnable that forwards the reward ad's close event to the listener's interaction callback, or
 * only logs when that callback is null.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class NotifyClosed implements Runnable {
    public final RewardAdListener listener;

    public NotifyClosed(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onRewardedAdClosed();
        } else {
            AdLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
