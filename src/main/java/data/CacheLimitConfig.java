/*
 * Works out the maximum number of cached records from the settings JSON, falling back to
 * DefaultCacheConfig.
 */
package data;

import app.servicelocator.ServiceLocator;
import app.sdk.lib.core.settings.CacheSettingsProvider;

import org.json.JSONObject;

public class CacheLimitConfig {
    public static String maxCacheKey = "max_cache";

    public static int getMaxCacheLimit() {
        JSONObject settings = ServiceLocator.get(CacheSettingsProvider.class).getSettings();

        int defaultMaxCache = DefaultCacheConfig.defaultMaxCache;
        int maxCache;
        if (settings != null) {
            // optInt returns the default both when the key is missing and when its value is not
            // numeric.
            maxCache = settings.optInt(maxCacheKey, defaultMaxCache);
        } else {
            maxCache = defaultMaxCache;
        }
        // A negative limit is clamped, so -5 becomes 0.
        return maxCache < 0 ? 0 : maxCache;
    }
}
