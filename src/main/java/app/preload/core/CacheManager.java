/*
 * Serves cached web resources and queues downloads through the dispatcher. The storage passed in
 * is both where entries are read and the callback for downloads. Both read paths build a
 * three-part key and call lookupEntry, which checks the fetch_time and fetch_cache_time headers.
 * An expired entry makes removeEntry split the key and call fetchResource to queue a fresh
 * download. openResource reports a status with the full UTF-8 body, while resolveText returns only
 * the text.
 */
package app.preload.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.webres.cache.ResourceLoader;
import app.webres.cache.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;

/**
 * Class for store all cache.
 * 不管是webview怎么请求都要从这个里面去请求
 */
public class CacheManager implements ResourceLoader {
    /**
     * When null, fetchResource returns without queueing anything.
     */
    private PreloadDispatcher dispatcher;
    private CacheStorage store;

    public CacheManager(PreloadDispatcher dispatcher, CacheStorage store) {
        this.dispatcher = dispatcher;
        this.store = store;
    }

    /**
     * Returns the entry only while it is fresh. With fetch_time 1000, fetch_cache_time 500 and now
     * 1600, 600 > 500, so it is expired; fetch_cache_time -1 never expires. A missing or
     * non-numeric header throws inside the try and yields null, leaving result untouched, as does
     * a null store or key.
     */
    private CacheEntry lookupEntry(CacheStorage store, StringCacheKey key, @Nullable CacheResult result) {
        if (store == null || key == null) {
            return null;
        }
        CacheEntry entry = store.get(key);
        if (entry == null && result != null) {
            result.setStatus(CacheStatus.CACHE_NONE);
            result.setContent(null);
            return null;
        } else if (entry == null) {
            return null;
        }
        Map<String, String> headers = entry.getHeaders();
        try {
            long timeStamp = Long.valueOf(headers.get("fetch_time"));
            long validTime = Long.valueOf(headers.get("fetch_cache_time"));
            if (validTime == -1) {
                return entry;
            }
            //判断是否过期
            if ((System.currentTimeMillis() - timeStamp) > validTime) { //过期了重新请求
                // The stale entry is not deleted here; removeEntry queues a new download built
                // from the key's parts.
                removeEntry(key);
                if (result != null) {
                    result.setStatus(CacheStatus.CACHE_EXPIRED);
                    result.setContent(null);
                }
                return null;
            }
            return entry;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * @param key resource item key, resourceUrl$$$topUrl$$$mimeType
     */
    private void removeEntry(StringCacheKey key) {
        // split drops trailing empty pieces, so a key whose last part is empty gives two parts and
        // nothing is fetched.
        String[] results = CacheUtils.splitKey(key.getKey());
        if (results == null || results.length != 3) {
            return;
        }
        String resourceUrl = results[0];
        String topUrl = results[1];
        String mimeType = results[2];
        List<String> topUrlList = new ArrayList<>();
        if (topUrl != null) {
            topUrlList.add(topUrl);
        }
        fetchResource(resourceUrl, topUrlList,mimeType,null);
    }



    @Override public CacheResult openResource(@NonNull String urlString, @Nullable String topHost, @NonNull String mimeType) {
        CacheResult result = new CacheResult();
        StringCacheKey key = new StringCacheKey(CacheUtils.buildKey(urlString,topHost,mimeType));
        CacheEntry entry = lookupEntry(store, key, result);
        if (entry == null) {
            return result;
        }
        try {
            // The body is read whole as UTF-8, and finally closes the entry on success or failure.
            // On an exception, no content and no CACHE_GET status are set.
            BufferedSource inputStream = Okio.buffer(entry.getBody());
            String content = inputStream.readUtf8();
            result.setStatus(CacheStatus.CACHE_GET);
            result.setContent(content);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            entry.close();
        }
        return result;
    }

    @Override public String resolveText(@NonNull String topUrl, @Nullable String mimeType, @NonNull String resourceUrl) {
        // Parts go to buildKey in topUrl, mimeType, resourceUrl order, the same order
        // CacheWriteJob uses for child record keys.
        StringCacheKey key = new StringCacheKey(CacheUtils.buildKey(topUrl,mimeType,resourceUrl));
        CacheEntry entry = lookupEntry(store, key, null);
        if (entry == null) {
            return null;
        }
        return CacheReader.readText(entry);
    }

    @Override public void fetchResource(@NonNull String topUrl, @Nullable List<String> topUrlList, @Nullable String versionOrMD5, @Nullable StringCallback callback) {
        if (dispatcher == null) {
            return;
        }
        // The store is the download callback, and the task is keyed by the bare URL rather than by
        // a three-part key.
        PreloadRequest request = PreloadRequest.builder()
                .setPriority(0)
                .setUrl(topUrl)
                .setTags(topUrlList)
                .setReferrer(versionOrMD5)
                .setCallback(store)
                .build();
        LoadTask task2 = PreloadTask2.builder().setCallback(callback).setKey(new StringCacheKey(topUrl)).setRequest(request).build();
        dispatcher.enqueueDownload(task2);
    }
}
