package app.webres.cache;

/**
 * Cache capability that exposes a version.
 */
public interface VersionedCache extends CacheMarker {
    /**
     * Version number the cache reports through this capability.
     */
    int getVersion();
}
