/*
 * Resolves web resources in three ways. openResource gives a CacheResult for a URL and domain.
 * resolveText gives text for a path and cache key. fetchResource takes optional virtual hosts and
 * a cache path, and reports through an optional StringCallback.
 */
package app.webres.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import app.preload.core.CacheResult;

public interface ResourceLoader {
    CacheResult openResource(@NonNull String url,
                             @Nullable String mimeType,
                             @NonNull String domain);

    String resolveText(@NonNull String path,
                       @Nullable String cacheString,
                       @NonNull String cacheKey);

    void fetchResource(@NonNull String path,
                       @Nullable List<String> virtualHosts,
                       @Nullable String cachePath,
                       @Nullable StringCallback callback);
}
