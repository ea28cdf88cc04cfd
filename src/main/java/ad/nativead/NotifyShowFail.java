/*
 * Runnable that passes a show failure's code and message, read from the captured AdError, to the
 * listener's interaction callback, or only logs when that callback is null.
 */
package ad.nativead;

import com.bytedance.msdk.api.AdError;

import app.ads.slot.AdLogger;

public class NotifyShowFail implements Runnable {
    public final RewardAdListener listener;
    public final AdError error;

    public NotifyShowFail(RewardAdListener listener, AdError error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onRewardedAdShowFail(error.code, error.message);
        } else {
            AdLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
