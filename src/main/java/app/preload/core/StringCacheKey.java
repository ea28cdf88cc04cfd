/*
 * Cache key wrapping a raw string: equality and hash follow the string, and the digest input is
 * its UTF-8 bytes, so two keys with the same text produce the same KeyGenerator2 hash.
 */
package app.preload.core;

import android.support.annotation.NonNull;

import app.webres.cache.CacheKey;

import java.security.MessageDigest;

public class StringCacheKey implements CacheKey {

    private final String key;
    private int hash;
    /**
     * Filled lazily; two threads may both encode it, yielding equal arrays, and volatile makes the
     * stored array visible to other threads.
     */
    private volatile byte[] bytes;

    public StringCacheKey(String key) {
        this.key = key;
    }

    private byte[] getBytes() {
        if (bytes == null) {
            bytes = key.getBytes(CacheKey.UTF_8);
        }
        return bytes;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StringCacheKey) {
            StringCacheKey other = (StringCacheKey) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A string whose hashCode is 0 is rehashed on every call, giving the same result.
        if (hash == 0) {
            hash = key.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return key;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getBytes());
    }
}
