/*
 * Runnable posted by AdListener on a video error; it forwards the error to the interaction
 * callback, or logs a null callback.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class VideoErrorTask implements Runnable {
    private final AdListener listener;

    public VideoErrorTask(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onVideoError();
        } else {
            AdLogger.log("InterstitialFullAd InteractionCallback is null");
        }
    }
}
