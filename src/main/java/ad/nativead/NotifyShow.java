/*
 * Runnable that reports a reward ad show to the interaction callback, choosing one of two paths by
 * the distribution flag of the game option config.
 */
package ad.nativead;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

import app.ads.slot.AdLogger;

import java.util.Map;

public class NotifyShow implements Runnable {
    public final RewardAdListener listener;

    public NotifyShow(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Distribution path: the show info is read from the ad's media extras under
        // get_show_ecpm_info, and stays null if that entry is absent or not a String.
        if (GameOptionConfig.GameOption.OtherConfig.isDistribution()) {
            String ecpmInfo = null;
            GMRewardAd ad = listener.ad;
            if (null != ad) {
                Map<String, Object> extra = ad.getMediaExtraInfo();
                if (null != extra) {
                    if (extra.get("get_show_ecpm_info") instanceof String) {
                        ecpmInfo = (String) extra.get("get_show_ecpm_info");
                    }
                }
            }
            // The callback is not called here; requestShowEcpm calls it once the request succeeds
            // or fails.
            listener.rewardVideoAd.requestShowEcpm(ecpmInfo, listener.callback);
        } else {
            if (listener.callback != null) {
                listener.callback.onRewardedAdShow(listener.rewardVideoAd.buildEcpmJson(listener.rewardVideoAd.getEcpm()));
            } else {
                AdLogger.log("RewardVideoAd InteractionCallback is null");
            }
        }
    }
}
