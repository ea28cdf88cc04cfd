/*
 * Runnable posted by AdListener when the ad is shown; it produces the eCPM JSON that reaches the
 * callback's onInterstitialFullShow.
 */
package ad.nativead;

import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import app.ads.slot.AdLogger;

import java.util.Map;

public class EcpmFetchTask implements Runnable {
    public final AdListener listener;

    public EcpmFetchTask(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Distribution builds ask the server for the shown eCPM; otherwise the local eCPM is reported.
        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
            // Stays null when the ad, its media extra map, or a String under "get_show_ecpm_info"
            // is missing; requestShowEcpm is still called with it.
            String adInfo = null;
            if (listener.ad != null) {
                Map<String, Object> mediaExtraInfo = listener.ad.getMediaExtraInfo();
                if (mediaExtraInfo != null && mediaExtraInfo.get("get_show_ecpm_info") instanceof String) {
                    adInfo = (String) mediaExtraInfo.get("get_show_ecpm_info");
                }
            }
            // No callback null check here, because both outcomes of the request check it before
            // firing.
            listener.adapter.requestShowEcpm(adInfo, listener.callback);
        } else {
            if (listener.callback != null) {
                listener.callback.onInterstitialFullShow(listener.adapter.toEcpmJson(listener.adapter.getEcpm()));
            } else {
                AdLogger.log("InterstitialFullAd InteractionCallback is null");
            }
        }
    }
}
