/*
 * Turns a CacheKey into a lowercase-or-uppercase-agnostic hex string of the SHA-256 digest of the
 * key's bytes, remembering results in an LRU map of up to 1000 entries. getKey looks in the map
 * and on a miss calls computeKey, which borrows a MessageDigest from a pool holding up to 8 spare
 * instances, feeds it the key, converts the digest to hex and hands the digest back to the pool.
 */
package app.preload.core;

import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.support.v4.util.Pools;

import app.webres.cache.CacheKey;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyGenerator2 {

    /**
     * Both acquire and release go through one lock so the pool's state is only touched while
     * holding it; an empty pool creates a fresh SHA-256 instance instead of returning null, and
     * null comes back only if that algorithm is unavailable.
     */
    private Pools.Pool<MessageDigest> digestPool = new Pools.SimplePool<MessageDigest>(8) {
        private final Object lock = new Object();

        public MessageDigest acquireDigest() {
            synchronized (lock) {
                MessageDigest digest = super.acquire();
                if (digest == null) {
                    try {
                        digest = MessageDigest.getInstance("SHA-256");
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                return digest;
            }
        }

        @Override
        public MessageDigest acquire() {
            return acquireDigest();
        }

        public boolean releaseDigest(@NonNull MessageDigest instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }

        @Override
        public boolean release(@NonNull MessageDigest instance) {
            return releaseDigest(instance);
        }
    };

    private String computeKey(CacheKey key) {
        // checkNotNull turns a missing digest into a NullPointerException; digest() below also
        // resets the instance, so the next borrower starts from a clean state.
        MessageDigest messageDigest = Preconditions.checkNotNull(digestPool.acquire());

        try {
            key.updateDiskCacheKey(messageDigest);
            return CacheUtils.bytesToHex(messageDigest.digest());
        } finally {
            // Released in finally so the digest returns to the pool even when updateDiskCacheKey
            // throws; once 8 are pooled, release returns false and the instance is dropped.
            digestPool.release(messageDigest);
        }
    }

    private final LruCache<CacheKey, String> keyCache = new LruCache<>(1000);

    public String getKey(CacheKey key) {
        String realKey;
        // The lock covers only map access; hashing runs outside it, so two threads missing on the
        // same key may both compute it, getting the same string.
        synchronized (keyCache) {
            realKey = keyCache.get(key);
        }

        if (realKey == null) {
            realKey = computeKey(key);
        }

        // This put also runs on a hit, storing the same value again.
        synchronized (keyCache) {
            keyCache.put(key, realKey);
        }

        return realKey;
    }
}
