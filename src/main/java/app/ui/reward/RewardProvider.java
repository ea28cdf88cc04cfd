package app.ui.reward;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import ad.rewardvideo.RewardVideoLoadCallback;
import ad.rewardvideo.RewardVideoShowListener;

/**
 * The reward video provider of one ad unit (rit), as AdConfigRegistry hands it out for the ad SDK in
 * use: loads an ad, keeps it until it expires, and shows it once. The load state below is shared by
 * the providers: whether a load is in flight, when it started and ended, whether the video file is
 * cached and when, and until when the ad may be shown.
 */
public abstract class RewardProvider {
    protected final String rit;
    /** The context of the latest caller. */
    protected Context context;

    protected boolean isLoading;
    protected boolean isReady;
    /** elapsedRealtime of the last load start, of the last load answer and of the video cached. */
    protected long loadStartTime;
    protected long lastLoadTime;
    protected long cachedAt;
    /** Wall-clock milliseconds until which the loaded ad may be shown; 0 without an ad. */
    protected long expireTime;

    protected RewardProvider(String rit) {
        this.rit = rit;
    }

    public abstract void show(String rit, Context context, RewardVideoShowListener showCallback);

    public abstract void load(String rit, Context context, Map<String, String> extra, RewardVideoLoadCallback loadCallback);

    public void attachContext(Context context) {
        this.context = context;
    }

    /** Whether the loaded ad has not expired yet. */
    protected boolean isCacheValid() {
        return System.currentTimeMillis() < expireTime;
    }

    /** Forgets the loaded ad: not cached, no expiry. */
    public void release() {
        isReady = false;
        cachedAt = 0;
        expireTime = 0;
    }

    /**
     * The extra values as the ad slot's user data: a JSON array of {"name": key, "value": value};
     * "" without any.
     */
    protected String extraToJson(Map<String, String> extra) {
        if (extra == null || extra.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                array.put(new JSONObject().put("name", entry.getKey())
                        .put("value", entry.getValue() == null ? "" : entry.getValue()));
            }
        } catch (JSONException e) {
            return "";
        }
        return array.toString();
    }
}
