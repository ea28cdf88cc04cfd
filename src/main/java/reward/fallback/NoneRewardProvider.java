/*
 * Fallback reward-video provider that never loads or shows anything. Both operations log an error
 * naming the requested identifier and then synchronously call the callback's failure method with
 * the message "unknown". A null callback therefore throws NullPointerException.
 */
package reward.fallback;

import android.content.Context;

import com.bytedance.ug.sdk.alvenix.utils.Logger;

import ad.rewardvideo.RewardVideoLoadCallback;
import ad.rewardvideo.RewardVideoShowListener;
import app.ui.reward.RewardProvider;

import java.util.Map;

/**
 * Default provider: every show and load request is reported as failed with code 90042.
 */
public class NoneRewardProvider extends RewardProvider {
    public NoneRewardProvider(String rit) {
        super(rit);
    }

    @Override
    public void show(String code, Context context, RewardVideoShowListener callback) {
        Logger.e("NoneReward", "show rit:" + code + " default implementation");
        // The false third argument is passed unchanged to the listener's failure handler.
        callback.onShowFail(90042, "unknown", false);
    }

    @Override
    public void load(String rit, Context context, Map<String, String> config, RewardVideoLoadCallback callback) {
        Logger.e("NoneReward", "load rit:" + rit + " default implementation");
        callback.onLoadFail(90042, "unknown");
    }
}
