/*
 * Runnable posted by AdListener on a click; when run it calls the callback's
 * onInterstitialFullClick, or only logs if the callback is null.
 */
package ad.nativead;

import app.ads.slot.AdLogger;

public class ClickTask implements Runnable {
    private final AdListener listener;

    public ClickTask(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onInterstitialFullClick();
        } else {
            AdLogger.log("InterstitialFullAd InteractionCallback is null");
        }
    }
}
