package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers of passport calls kept until their expiry time, by key, with the headers they were
 * asked with.
 */
public class RequestCache {
    private static final RequestCache INSTANCE = new RequestCache();

    private final Map<String, Entry> entries = new HashMap<>();

    public static RequestCache getInstance() {
        return INSTANCE;
    }

    public static String buildKey(String host) {
        return "passport_cache_" + host;
    }

    public synchronized void save(String key, Map<String, String> headers, String value, long expireAt) {
        entries.put(key, new Entry(headers, value, expireAt));
    }

    private static final class Entry {
        final Map<String, String> headers;
        final String value;
        final long expireAt;

        Entry(Map<String, String> headers, String value, long expireAt) {
            this.headers = headers;
            this.value = value;
            this.expireAt = expireAt;
        }
    }
}
