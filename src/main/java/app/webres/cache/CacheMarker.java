package app.webres.cache;

/**
 * Marker interface for caches; capabilities are declared by sub-interfaces.
 */
public interface CacheMarker {}
