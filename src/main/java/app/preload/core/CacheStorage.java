/*
 * Key-value contract for cache entries: nullable lookup, remove, put, size and clear.
 */
package app.preload.core;

import android.support.annotation.Nullable;

import app.webres.cache.CacheKey;

public interface CacheStorage {
    @Nullable
    CacheEntry get(CacheKey key);

    void remove(CacheKey key);

    void put(CacheKey key, CacheEntry entry);

    long size();

    void clear();
}
