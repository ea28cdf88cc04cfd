package app.preload.core;

import java.io.File;

/**
 * Builds the default storage: a disk cache in {@code dirName} under {@code cacheDir}.
 */
public class LoaderFactory {
    public static CacheStorage create(File cacheDir, String dirName) {
        return new DiskCacheStorage(new File(cacheDir, dirName));
    }
}
