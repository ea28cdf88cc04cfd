/*
 * A named view of per-key hits and misses, total size and creation time.
 */
package app.webres.cache;

import java.util.Map;

public interface CacheSnapshot {
    String getName();

    Map<String, Long> getHitsByKey();
    Map<String, Long> getMissesByKey();

    long getTotalSize();

    long getTotalHits();

    long getCreatedTime();
}
