/*
 * Cache key for a URL that ignores everything from the last '#' onward: equality, hash and digest
 * bytes all use the stripped URL, while toString returns the raw one. For example, "p?a=1#top" and
 * "p?a=1" are equal keys.
 */
package app.preload.core;

import android.support.annotation.NonNull;

import app.webres.cache.CacheKey;

import java.security.MessageDigest;

/**
 * 基于URL的Key -- 这个key是可以缓存的
 */
public class UrlCacheKey implements CacheKey {
    // 真实的URL
    private String url;
    /**
     * 真实的不带锚点的URL
     */
    private String strippedUrl;
    private int hash;

    public UrlCacheKey(String rawUrl) {
        this.url = rawUrl;
        // A null rawUrl throws NullPointerException here.
        if (url.contains("#")) {
            // Cuts at the last '#', so only the final fragment is removed: "a#b#c" becomes "a#b".
            int pos = url.lastIndexOf("#");
            strippedUrl = url.substring(0, pos);
        } else {
            strippedUrl = rawUrl;
        }
    }

    private volatile byte[] bytes;

    private byte[] getBytes() {
        if (bytes == null) {
            bytes = strippedUrl.getBytes(CacheKey.UTF_8);
        }
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UrlCacheKey) {
            UrlCacheKey other = (UrlCacheKey) o;
            return strippedUrl.equals(other.strippedUrl);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = strippedUrl.hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        // Keeps the fragment, so logs show the URL as given.
        return url;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getBytes());
    }
}
