/*
 * Keeps one registry per session id in a static map, and inside each registry one ChannelStats per
 * channel name, created on first request. Both lookups are get-or-create under a lock on the map
 * they touch, so listeners for the same session and channel write into the same object.
 */
package app.update.stats;

import app.lib.update.stats.model.ChannelStats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelStatsRegistry {
    /**
     * Guarded by its own monitor in forId; other code reading this public map directly should lock
     * it the same way.
     */
    public static final Map<Long, ChannelStatsRegistry> instances =
            new HashMap<>();

    public final Map<String, ChannelStats> channelStats =
            new HashMap<>();

    public static ChannelStatsRegistry forId(long id) {
        synchronized (instances) {
            ChannelStatsRegistry channelStatsRegistry = instances.get(id);
            if (channelStatsRegistry == null) {
                channelStatsRegistry = new ChannelStatsRegistry();
                instances.put(id, channelStatsRegistry);
            }
            return channelStatsRegistry;
        }
    }

    public ChannelStats getOrCreateChannelStats(String channel) {
        synchronized (channelStats) {
            ChannelStats channelStatsImpl = channelStats.get(channel);
            if (channelStatsImpl == null) {
                channelStatsImpl = new ChannelStats();
                channelStats.put(channel, channelStatsImpl);
            }
            return channelStatsImpl;
        }
    }

    public List<ChannelStats> getAllChannelStats() {
        synchronized (channelStats) {
            // Copies the values so callers can iterate without the lock; the ChannelStats in the
            // list are the same shared instances the listeners keep writing to.
            return new ArrayList<>(channelStats.values());
        }
    }
}
