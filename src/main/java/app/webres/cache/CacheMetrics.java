/*
 * Reports a cache's byte capacity and use, its hit and miss counts, and its per-type entry and
 * domain figures, and registers or removes CacheSnapshot observers.
 */
package app.webres.cache;

import java.util.Map;

public interface CacheMetrics extends CacheMarker {
    void addObserver(CacheSnapshot observer);
    void removeObserver(CacheSnapshot observer);

    long getMaxBytes();
    long getUsedBytes();

    long getHitCount();
    long getMissCount();


    long getEntryCount(String type);
    long getEntrySize(String type);
    long getDomainSize(String type);

    Map<String, Long> getEntryStats(String type);

    Map<String, Long> getDomainStats(String type);

    Map<String, Map<String,Long>> getEntryTotals();
    Map<String, Map<String,Long>> getAllStats();
    Map<String, Map<String,Long>> getAllDomainStats();
}
