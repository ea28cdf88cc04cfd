/*
 * Runnable that forwards a reward ad click to the listener's interaction callback, or only logs a
 * message when that callback is null.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class NotifyClick implements Runnable {
    public final RewardAdListener listener;

    public NotifyClick(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onRewardClick();
        } else {
            AdLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
