/*
 * Runnable posted by AdListener when the video is skipped; it forwards the skip to the interaction
 * callback, or logs a null callback.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class SkipTask implements Runnable {
    private final AdListener listener;

    public SkipTask(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onSkippedVideo();
        } else {
            AdLogger.log("InterstitialFullAd InteractionCallback is null");
        }
    }
}
