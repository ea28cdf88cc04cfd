/*
 * Runnable that forwards the video error event, with no error details, to the listener's
 * interaction callback, or only logs when that callback is null.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class NotifyVideoError implements Runnable {
    public final RewardAdListener listener;

    public NotifyVideoError(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onVideoError();
        } else {
            AdLogger.log("RewardVideoAd InteractionCallback is null");
        }
    }
}
