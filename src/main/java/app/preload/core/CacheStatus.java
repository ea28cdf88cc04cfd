package app.preload.core;

/**
 * Outcome of a cache lookup: nothing stored, stored but expired, or read.
 */
public enum CacheStatus {
    CACHE_NONE, CACHE_EXPIRED, CACHE_GET
}
