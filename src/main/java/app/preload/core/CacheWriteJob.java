/*
 * Background job that writes a finished download into the cache storage and then reports it to the
 * dispatcher. A plain task stores its entry under its key. A PreloadTask2 with a parser is first
 * parsed into named text records. Each record is stored under its own three-part key and logged as
 * a CacheRecord in the database, and the parent is stored last. Every store stamps fetch_time and
 * fetch_cache_time headers, which the read paths later use for expiry.
 */
package app.preload.core;

import android.support.annotation.NonNull;

import app.webres.cache.CacheKey;
import app.webres.cache.ResourceMeta;
import app.webres.cache.WebResourceParser;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.Okio;

/**
 * 描述：写缓存的任务
 */

public class CacheWriteJob extends PreloadTask {
    private CacheStorage storage;

    public CacheWriteJob(LoadTask request, PreloadDispatcher dispatcher, CacheStorage storage) {
        super(request, dispatcher);
        this.storage = storage;
    }

    /**
     * 更新头部硬盘改动
     * @param entry  cache to modify
     * @param loadTask for get cache time, tag and url
     */
    private void updateHeaders(@NonNull CacheEntry entry, LoadTask loadTask,long timeStamp) {
        // These headers are what CacheManager.lookupEntry and CacheUtils.getValidEntry read back.
        // The whole map is then serialized to JSON onto the entry.
        Map<String, String> headers = entry.getHeaders();
        headers.put("fetch_time", String.valueOf(timeStamp));
        headers.put("fetch_cache_time", String.valueOf(loadTask.getCacheTime()));
        headers.put("fetch_tag", loadTask.getTag());
        headers.put("fetch_url", loadTask.getUrl());
        String json = new Gson().toJson(headers);
        entry.setHeaderJson(json);
    }

    private void writeRecords(PreloadTask2 request,WebResourceParser parser) {
        CacheEntry entry = request.getEntry();//主资源
        //语义化记录
        ResourceMeta meta = parser.parseResponse(CacheUtils.toWebResponse(entry));
        String parentUrl = request.getParentUrl();
        String mimeType = meta.getMimeType();
        Map<String, String> records = meta.getData();
        // One timestamp is shared by every child and the parent, so entries from one download
        // expire together.
        long timeStamp = System.currentTimeMillis();
        //将每一个都单独存硬盘
        List<CacheRecord> unwriteRecords = new ArrayList<>();
        StringCacheKey key = (StringCacheKey) request.getKey();
        for (String recordKey : records.keySet()) {
            // Parts go in parentUrl, mimeType, recordKey order, matching
            // CacheManager.resolveText's key.
            StringCacheKey childKey = new StringCacheKey(CacheUtils.buildKey(parentUrl,mimeType,recordKey));
            String recordText = records.get(recordKey);
            InputStream inputStream = CacheUtils.stringToStream(recordText);
            if (inputStream == null) {
                continue;
            }
            //存储真实的元素
            entry = new CacheEntry(new Gson().toJson(entry.getHeaders()), Okio.source(inputStream), childKey, recordText.getBytes().length);
            storeEntry(storage, entry, childKey, request, timeStamp);
            //记录到队列
            CacheRecord record = new CacheRecord(key.getKey(), parentUrl, mimeType, recordKey, timeStamp + request.getCacheTime());
            unwriteRecords.add(record);
        }
        //新的子节点存入数据库
        TemplateDbManager.obtain(PreloadManager.getInstance().getContext()).getDao().insertAll(unwriteRecords);
        //最后存储自己
        String content = request.getUrl();
        entry = new CacheEntry(new Gson().toJson(entry.getHeaders()), Okio.source(CacheUtils.stringToStream(content)), request.getKey(), content.getBytes().length);
        storeEntry(storage, entry, request.getKey(), request, timeStamp);
    }

    /**
     * store entry in storage
     *
     * @param entry new format entry
     */
    private void storeEntry(CacheStorage store, CacheEntry entry, CacheKey key, LoadTask loadTask, long timeStamp) {
        updateHeaders(entry, loadTask,timeStamp);
        //到这一步增加了一些新的头部信息了
        store.remove(key);
        store.put(key, entry);
        if (PreloadManager.debug) {
            String readMessage = "读取cache数据 = " + loadTask.getUrl();
            CacheUtils.drainSource("CacheJob", storage.get(key).getBody());
            String doneMessage = "下载成功=" + loadTask.getUrl();
        }
        CacheUtils.closeQuietly(entry);
    }

    @Override public void run() {
        if (request instanceof PreloadTask2) {
            WebResourceParser webResourceParser = ((PreloadTask2) request).getCacheKeyProvider();
            // A PreloadTask2 without a parser stores nothing, but still finishes below.
            if (webResourceParser != null) { //有子串才往下面走
                writeRecords((PreloadTask2) request, webResourceParser);
            }
        } else { //最后写缓存
            storeEntry(storage, request.getEntry(), request.getKey(), request, System.currentTimeMillis());
        }
        // Status is set to 2 before the task is handed back to the dispatcher as finished.
        request.setStatus(2);
        //移除队列
        dispatcher.enqueueFinished(request);
    }
}
