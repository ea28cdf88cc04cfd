/*
 * Runnable that forwards the skipped-video event to the listener's interaction callback, or only
 * logs when that callback is null.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class NotifySkip implements Runnable {
    public final RewardAdListener listener;

    public NotifySkip(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onSkippedVideo();
        } else {
            AdLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
