/*
 * Presents a CacheStorage as a CacheSnapshot named "TTPreload": hits, size and created time all
 * return the storage's current size(), and the per-key hit and miss maps each hold one entry
 * mapping the adapter's URL to that same size. An empty or null URL gives null maps.
 */
package app.preload.core;

import android.text.TextUtils;

import app.webres.cache.CacheSnapshot;

import java.util.HashMap;
import java.util.Map;

/**
 * 预加载缓存统计
 */
public class PreloadStatsAdapter implements CacheSnapshot {
    /**
     * Read on every call, so each value tracks the storage as it changes.
     */
    private CacheStorage cache;
    private String url;

    public PreloadStatsAdapter(CacheStorage cache, String url) {
        this.cache = cache;
        this.url = url;
    }

    @Override
    public long getTotalHits() {
        return cache.size();
    }

    @Override
    public long getTotalSize() {
        return cache.size();
    }

    @Override
    public long getCreatedTime() {
        return this.cache.size();
    }

    @Override
    public String getName() {
        return "TTPreload"; // 固定
    }

    @Override
    public Map<String, Long> getHitsByKey() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, Long> hits = new HashMap<>();
        hits.put(url, cache.size());
        return hits;
    }

    @Override
    public Map<String, Long> getMissesByKey() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Map<String, Long> hits = new HashMap<>();
        hits.put(url, cache.size());
        return hits;
    }
}
