package app.preload.core;

import java.io.IOException;

import okio.Okio;

/**
 * Reads a task's entry from storage: whether one is stored, whether it is still valid, its text.
 */
public class CacheReader {

    public static boolean hasEntry(LoadTask request, CacheStorage storage) {
        if (request == null || storage == null || request.getKey() == null) {
            return false;
        }
        CacheEntry entry = storage.get(request.getKey());
        if (entry == null) {
            return false;
        }
        entry.close();
        return true;
    }

    /**
     * Valid means stored and not past its fetch_cache_time; an expired entry is removed.
     */
    public static boolean isValid(CacheStorage storage, LoadTask request) {
        CacheEntry entry = CacheUtils.getValidEntry(storage, request.getKey());
        if (entry == null) {
            return false;
        }
        entry.close();
        return true;
    }

    /**
     * The whole body as UTF-8, or null when it can't be read; the entry is closed.
     */
    public static String readText(CacheEntry entry) {
        if (entry == null || entry.getBody() == null) {
            return null;
        }
        try {
            return Okio.buffer(entry.getBody()).readUtf8();
        } catch (IOException e) {
            return null;
        } finally {
            entry.close();
        }
    }
}
