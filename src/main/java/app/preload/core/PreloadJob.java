/*
 * A task that, when run, either deletes stored page resources or clears one key, chosen by the
 * priority of the PreloadRequest inside its PreloadTask2. Priority 0 gathers CacheRecord rows from
 * the template database matching the request's url, tags and referrer, removes each record's
 * entries from the request's CacheStorage, then deletes the rows; priority 1 with a storage
 * removes the task's own key. The dispatcher is then told whether the task finished or failed.
 */
package app.preload.core;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 预加载任务
 */
public class PreloadJob extends PreloadTask {
    public PreloadJob(@NonNull LoadTask r, @NonNull PreloadDispatcher d) {
        super(r, d);
    }

    public Future<?> future2;

    /**
     * Synchronized on this job, so one job instance never runs two deletions at once.
     */
    private synchronized void preloadResources(PreloadRequest request) {
        String currentUrl = request.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        // Null for an empty URL and an empty list when no rows match; either case returns here,
        // leaving the database untouched.
        List<CacheRecord> entities = collectResources(request);

        if (isEmptyList(entities)) {
            return;
        }

        CacheStorage callback = request.getCallback();
        // Without a storage the cached entries stay, but the database rows are still deleted
        // below.
        if (callback != null) {
            // 清除缓存
            for (CacheRecord one : entities) {
                String url = one.getTemplateId();
                String id = one.getTemplateTag();
                String mimeType = one.getTemplateKey();
                // 删除之前，需要得到contentUrl
                String contentUrl = one.getRequestKey();
                // Each record removes two entries: one under the key built from template id, tag
                // and key, and one under its request key.
                String key = CacheUtils.buildKey(url, id, mimeType);
                callback.remove(new StringCacheKey(key));
                callback.remove(new StringCacheKey(contentUrl));
            }
        }

        // 删除数据库的记录缓存数据
        TemplateDbManager.obtain(PreloadManager.getInstance().getContext()).getDao().deleteAll(entities);
    }

    /**
     * 集合是否为null或空
     */
    private boolean isEmptyList(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Picks one of four DAO queries by which filters are present: referrer and tags run
     * queryByIdTagKey once per tag; referrer alone runs queryByIdAndKey; tags alone run
     * queryByIdAndTag per tag; neither runs queryById. For tags [a, b] and referrer x it queries
     * (url, a, x) then (url, b, x) and concatenates both results without removing duplicates.
     */
    private List<CacheRecord> collectResources(PreloadRequest request) {
        String currentId = request.getUrl();
        List<String> tags = request.getTags();
        String type = request.getReferrer();
        if (TextUtils.isEmpty(currentId)) {
            return null;
        }
        List<CacheRecord> result = new ArrayList<>();

        if (!TextUtils.isEmpty(type) && !isEmptyList(tags)) {
            // 1. 查询全部
            for (String tag : tags) {
                List<CacheRecord> entities = TemplateDbManager.obtain(PreloadManager.getInstance().getContext()).getDao().queryByIdTagKey(currentId, tag, type);
                if (!isEmptyList(entities)) {
                    result.addAll(entities);
                }
            }

        } else if (!TextUtils.isEmpty(type) && isEmptyList(tags)) {
            // 2. id 和 key都有，tag没有
            List<CacheRecord> entities = TemplateDbManager.obtain(PreloadManager.getInstance().getContext()).getDao().queryByIdAndKey(currentId, type);
            if (isEmptyList(entities)) {
                return result;
            }
            result.addAll(entities);
        } else if (!isEmptyList(tags)) {
            // 3. id和tag都有，key没有
            for (String tag : tags) {
                List<CacheRecord> entities = TemplateDbManager.obtain(PreloadManager.getInstance().getContext()).getDao().queryByIdAndTag(currentId, tag);
                if (!isEmptyList(entities)) {
                    result.addAll(entities);
                }
            }
        } else {
            // 4. 只有id
            List<CacheRecord> entities = TemplateDbManager.obtain(PreloadManager.getInstance().getContext()).getDao().queryById(currentId);
            if (isEmptyList(entities)) {
                return result;
            }
            result.addAll(entities);
        }
        return result;
    }

    @Override
    public void run() {
        // 需要将状态置换为执行中
        request.setStatus(1);
        // The cast requires this task's request to be a PreloadTask2; any other LoadTask type
        // throws ClassCastException.
        PreloadTask2 request2 = (PreloadTask2) this.request;
        PreloadRequest cacheRequest = request2.getRequest();
        // A task without a PreloadRequest is reported finished, not failed.
        if (cacheRequest == null) {
            dispatcher.enqueueFinished(request2);
            return;
        }

        if (cacheRequest.getPriority() == 0) {
            // 仅仅删除
            preloadResources(cacheRequest);
        } else {
            CacheStorage callback = cacheRequest.getCallback();
            // Any priority other than 0 or 1, or priority 1 without a storage, is reported as
            // failed and stops here.
            if (cacheRequest.getPriority() != 1 || callback == null) {
                dispatcher.enqueueFailed(request2);
                return;
            }
            // 清除所有的缓存--仅仅针对一个页面不同的缓存数据
            callback.remove(request2.getKey());
        }
        // 完成
        dispatcher.enqueueFinished(request2);
    }
}
