/*
 * Runnable posted by AdListener when the ad closes; when run it forwards the close to the
 * interaction callback, or logs if none is set.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class CloseTask implements Runnable {
    private final AdListener listener;

    public CloseTask(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onInterstitialFullClosed();
        } else {
            AdLogger.log("InterstitialFullAd InteractionCallback is null");
        }
    }
}
