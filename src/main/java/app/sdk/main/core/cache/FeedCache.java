package app.sdk.main.core.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feeds loaded for content widgets, kept per widget params (their hash); a destroyed widget drops
 * its entry.
 */
public class FeedCache {
    private static final FeedCache INSTANCE = new FeedCache();

    private final Map<Integer, List<?>> feeds = new HashMap<>();

    public static FeedCache getInstance() {
        return INSTANCE;
    }

    public synchronized void remove(int key) {
        feeds.remove(key);
    }
}
