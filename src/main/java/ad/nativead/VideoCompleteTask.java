/*
 * Runnable posted by AdListener when the video completes; it forwards the completion to the
 * interaction callback, or logs a null callback.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class VideoCompleteTask implements Runnable {
    private final AdListener listener;

    public VideoCompleteTask(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onVideoComplete();
        } else {
            AdLogger.log("InterstitialFullAd InteractionCallback is null");
        }
    }
}
