/*
 * Keeps a map of ChannelInfo2 values by string key on top of an ApiResult of JSONObject. Lookups
 * and inserts ignore empty keys, and inserts also ignore null channels.
 */
package app.channel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.sdk.shop.core.base.ApiResult;
import app.channel.info.ChannelInfo2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChannelRegistry extends ApiResult<JSONObject> {
    private final Map<String, ChannelInfo2> channels = new HashMap();

    @Nullable
    public ChannelInfo2 getChannel(String key) {
        // An empty or null key returns null without touching the map.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return this.channels.get(key);
    }

    @NonNull
    public Map<String, ChannelInfo2> getChannels() {
        return this.channels;
    }

    public void putChannel(String key, ChannelInfo2 channel) {
        // Invalid pairs are dropped silently; a duplicate key replaces the earlier channel.
        if (!TextUtils.isEmpty(key) && channel != null) {
            this.channels.put(key, channel);
        }
    }
}
