/*
 * Runnable posted by AdListener when showing fails; when run it passes the SDK error's code and
 * message to the interaction callback, or logs if the callback is null.
 */
package ad.nativead;

import com.bytedance.msdk.api.AdError;

import app.ads.slot.AdLogger;

public class ShowFailTask implements Runnable {
    private final AdListener listener;
    private final AdError error;

    public ShowFailTask(AdListener listener, AdError adError) {
        this.listener = listener;
        this.error = adError;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onInterstitialFullShowFail(error.code, error.message);
        } else {
            AdLogger.log("InterstitialFullAd InteractionCallback is null");
        }
    }
}
