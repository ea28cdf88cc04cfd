/*
 * Keeps one manager per log-config prefix, and each manager fronts the shared resource cache for
 * that prefix. The first getInstance call stores the application context and initializes the
 * cache. Each newly registered prefix then triggers a check of all cached data for its manager.
 * Queries list the prefix's local files by extension and keep those a caller's filter accepts.
 * Download requests are throttled per manager by the config's interval.
 */
package lucky.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.LogConfig;
import lizard.cache.ResourceCache;

public class ResourceManager {
    /**
     * Set once inside the synchronized getInstance, and volatile so that download can read it
     * without taking the lock.
     */
    private static volatile boolean initialized;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    private static final Map<String, ResourceManager> instances = new HashMap<>();

    private LogConfig config;
    private long lastRequestTime = 0;

    private ResourceManager(LogConfig config) {
        this.config = config;
    }

    /**
     * Creates and registers a manager only for an unknown prefix. Later calls with the same prefix
     * return the first instance, which keeps its original config.
     */
    public static synchronized ResourceManager getInstance(Context context, LogConfig config) {
        if (!initialized) {
            appContext = context.getApplicationContext();
            ResourceCache.getInstance().init(context);
            initialized = true;
        }
        if (findByName(config.getPrefix()) == null) {
            ResourceManager resourceManager = new ResourceManager(config);
            instances.put(config.getPrefix(), resourceManager);
            ResourceCache.getInstance().checkAllCache(resourceManager);
        }
        return findByName(config.getPrefix());
    }

    /**
     * An empty name always yields null without consulting the map.
     */
    public static synchronized ResourceManager findByName(String name) {
        if (name.isEmpty()) {
            return null;
        }
        return instances.get(name);
    }

    public LogConfig getConfig() {
        return config;
    }

    public List<CacheEntity> queryFiltered(String extension, FileFilter filter) {
        List<CacheEntity> resources = ResourceCache.getInstance().getLocalResourceFiles(this, config.getPrefix(), extension);

        List<CacheEntity> ret = new ArrayList<>();
        for (CacheEntity entity : resources) {
            if (filter.accept(entity)) {
                ret.add(entity);
            }
        }
        return ret;
    }

    public void download(List<String> keys, ResourceCallback downloadCallback) {
        if (!initialized) {
            return;
        }
        // With an interval of 60000 ms, a call 30000 ms after the last accepted one is rejected
        // through onError with code 4. lastRequestTime starts at 0, so the first call passes once
        // the time since boot reaches the interval.
        if (SystemClock.elapsedRealtime() - lastRequestTime >= config.getInterval()) {
            lastRequestTime = SystemClock.elapsedRealtime();
            ResourceCache.getInstance().queryUpdate(this, keys, downloadCallback);
        } else {
            downloadCallback.onError(new UpdateResult(4));
        }
    }
}
