/*
 * Runnable that forwards the video-complete event to the listener's interaction callback, or only
 * logs when that callback is null.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class NotifyComplete implements Runnable {
    public final RewardAdListener listener;

    public NotifyComplete(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onVideoComplete();
        } else {
            AdLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
