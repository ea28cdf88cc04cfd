/*
 * Coordinates preload jobs. The public enqueue methods post messages to a handler on a dedicated
 * background thread, which creates jobs, submits them to the executor and records each one in a
 * map keyed by its cache key. Jobs report back through enqueueFinished, enqueueFailed or
 * onTaskSucceeded. A finished report may chain a follow-up job under the same key. Success and
 * failure are posted to a main-thread handler that calls the request's callback. The key map is
 * what deduplicates requests and lets a cancel reach a job's Future.
 */
package app.preload.core;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import app.webres.cache.CacheKey;
import app.webres.cache.PreloadResources;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class PreloadDispatcher {
    private static final String TAG = "TTPreloadDispatcher";
    private final static int MESSAGE_START_PRELOAD = 0X01;
    private final static int MESSAGE_TASK_FINISHED = 0X02;
    private final static int MESSAGE_TASK_FAILED = 0X03;
    private final static int MESSAGE_CANCEL_RESQUEST = 0X04;
    private final static int MESSAGE_CLEAN_EXPIRE = 0X05;
    private final static int MESSAGE_NETWORK_CHANGED = 0X06;
    private final static int MESSAGE_PRELOAD_URLS = 0X07;
    private final static int MESSAGE_FETCH_PRELOAD = 0X08;
    private static final int CLEAN_CACHE_START = 0x09;
    private static final int MESSAGE_SUBMIT_TASK = 0x0a;
    private static final int MESSAGE_POST_SUCCESS = 0x15;
    private static final int MESSAGE_POST_FAIL = 0x16;

    private ExecutorService executor;
    private CacheStorage loader;
    private ResponseFetcher fetcher;
    private Handler dispatchHandler;
    private Handler mainHandler;
    /**
     * One tracked job per cache key. An entry stays here from submission until the job succeeds,
     * fails or is cancelled, and startPreload and startCleanTask read it to drop duplicates.
     */
    private Map<CacheKey, PreloadTask> tasks;
    private PreloadManager config;
    private boolean cacheMode;

    public PreloadDispatcher(ExecutorService executor, CacheStorage loader, ResponseFetcher fetcher, PreloadManager config, boolean cacheMode) {
        // The thread runs at background priority and is started before the handler below takes its
        // Looper; HandlerThread.getLooper waits until that looper exists.
        handlerThread = new HandlerThread("TTPreload-Dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        this.executor = executor;
        this.loader = loader;
        this.fetcher = fetcher;
        // A concurrent map is used because onTaskSucceeded removes entries from worker threads
        // while the dispatcher thread reads and writes the same map.
        this.tasks = new ConcurrentHashMap<>();
        this.config = config;
        this.cacheMode = cacheMode;

        // 子线程Handler，调度预加载任务
        dispatchHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages are handled one at a time on the dispatcher thread, so two starts for
                // the same key cannot interleave between the lookup and the put.
                switch (msg.what) {
                    case MESSAGE_START_PRELOAD:
                        startPreload((LoadTask) msg.obj);
                        break;
                    case MESSAGE_TASK_FINISHED:
                        onTaskFinished((LoadTask) msg.obj);
                        break;
                    case MESSAGE_TASK_FAILED:
                        onTaskFailed((LoadTask) msg.obj);
                        break;
                    case MESSAGE_CANCEL_RESQUEST:
                        cancelRequest((LoadTask) msg.obj);
                        break;
                    case MESSAGE_CLEAN_EXPIRE:
                        onIdle((LoadTask) msg.obj);
                        break;
                    case MESSAGE_NETWORK_CHANGED:
                        onNetworkChanged((NetworkInfo) msg.obj);
                        break;
                    case MESSAGE_PRELOAD_URLS:
                        preloadUrls((LoadTask) msg.obj);
                        break;
                    case MESSAGE_FETCH_PRELOAD:
                        startDownloadTask((LoadTask) msg.obj);
                        break;
                    case CLEAN_CACHE_START:
                        startCleanTask((LoadTask) msg.obj);
                        break;
                    case MESSAGE_SUBMIT_TASK:
                        submitTask((PreloadTask) msg.obj);
                        break;
                }
            }
        };

        // 主线程回调，通知业务层预更新的结果
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Callbacks run on the Android main thread, so StringCallback implementations run
                // where UI work is allowed.
                switch (msg.what) {
                    case MESSAGE_POST_SUCCESS:
                        notifySuccess((LoadTask) msg.obj);
                        break;
                    case MESSAGE_POST_FAIL:
                        notifyFailure((LoadTask) msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * 任务开始，已有相同请求时直接返回
     *
     * @param request 请求
     */
    private void startPreload(LoadTask request) {
        // A request whose key matches a job already in tasks is dropped, and its own callback is
        // not called.
        PreloadTask task = tasks.get(request.getKey());
        if (task != null) {
            CacheUtils.logDebug(TAG, "已经有：" + request.getUrl() + "的请求了");
            return;
        }
        PreloadTask job;
        // In cache mode only storage is consulted first, at high priority. Otherwise FetchTask
        // performs the same storage check itself, with forceRefresh false, and downloads only on a
        // miss or an invalid entry.
        if (cacheMode) {
            job = new CacheTask(request, this, loader);
            job.setPriority(Priority.HIGH);
        } else {
            job = new FetchTask(request, fetcher, this, loader, false);
        }
        // The entry is put before submit so that a job finishing quickly still finds its key to
        // remove. The Future is kept on the job so that cancelTask can reach it.
        tasks.put(request.getKey(), job);
        job.future = executor.submit(job);
    }

    private HandlerThread handlerThread;

    /**
     * 取消对应的请求，key为空时取消所有请求
     */
    private void cancelRequest(LoadTask request) {
        CacheKey key = request.getKey();
        // cancelAll sends a LoadTask built with no key, which selects this branch. Iterating a
        // ConcurrentHashMap key set while cancelTask removes entries does not throw.
        if (key == null) {
            for (CacheKey pos : tasks.keySet()) {
                cancelTask(pos);
            }
        } else {
            cancelTask(key);
        }
    }

    /**
     * 任务完成，根据任务状态决定后续处理
     */
    private void onTaskFinished(LoadTask request) {
        // The key is released first; types 3 and 4 put a new job back under the same key, so
        // startPreload keeps treating the URL as in flight while it is written or fetched again.
        // Any other type leaves the key free and sends no notification.
        tasks.remove(request.getKey());
        switch (request.getType()) {
            // 通知成功
            case 1:
            case 2:
                onTaskSucceeded(request);
                break;
            // 已经下载成功，写入本地
            case 3:
                if (PreloadManager.debug) {
                    String message = "成功=" + request.getUrl();
                }
                // 写入文件
                request.setPriority(Priority.HIGH);
                // FetchTask.fetch stores the downloaded entry on the request before reporting, so
                // the entry travels to the write job with the request.
                PreloadTask job = new CacheWriteJob(request, this, loader);
                tasks.put(request.getKey(), job);
                job.future = executor.submit(job);
                break;
            // 缓存不存在或者是过期的，走网络下载
            case 4:
                // With forceRefresh true, the new FetchTask skips the cache check and takes its
                // request from QueueManager, where CacheTask placed one before reporting.
                PreloadTask fetchTask = new FetchTask(request, fetcher, this, loader, true);
                tasks.put(request.getKey(), fetchTask);
                fetchTask.future = executor.submit(fetchTask);
                break;
            // 清除过期的数据
            case 5:
                CacheUtils.logDebug(TAG, "数据库清除过期数据完成");
                break;
        }
    }

    private void onIdle(LoadTask task) {
    }

    /**
     * 通知主线程下载失败
     *
     * @param request
     */
    private void onTaskFailed(LoadTask request) {
        // Removing the key lets a later request for the same URL start again.
        tasks.remove(request.getKey());
        if (PreloadManager.debug) {
            String message = "失败=" + request.getUrl();
        }
        mainHandler.obtainMessage(MESSAGE_POST_FAIL, request).sendToTarget();
    }

    /***
     * 通知业务层离线化完成
     * @param request
     */
    private void notifySuccess(LoadTask request) {
        // Without a callback the result is dropped with no notice.
        if (request.getCallback() != null) {
            request.getCallback().onSuccess(request.getUrl());
        }
    }

    /***
     * 通知业务层离线化下载失败
     * @param request
     */
    private void notifyFailure(LoadTask request) {
        if (request.getCallback() != null) {
            request.getCallback().onFail(request.getUrl());
        }
    }

    /**
     * 为资源列表中的每个url注册预加载
     */
    private void preloadUrls(LoadTask requests) {
        PreloadResources extra = requests.getResources();
        if (extra == null) {
            return;
        }
        List<String> listUrl = extra.getUrls();
        // Null resources or an empty URL list end the batch without any callback.
        if (listUrl == null || listUrl.size() == 0) {
            return;
        }
        // The batch is fanned out: each URL gets its own LoadTask carrying the same callback, so
        // that callback can fire once per URL.
        for (String url : listUrl) {
            registerUrl(requests, url);
        }
    }

    private void onNetworkChanged(NetworkInfo info) {

    }

    private void submitTask(PreloadTask task) {
        // The job is raised to HIGH priority but is neither recorded in tasks nor given its
        // Future, so cancelTask cannot find it.
        task.setPriority(Priority.HIGH);
        executor.submit(task);
    }

    private void cancelTask(CacheKey key) {
        if (key == null) {
            return;
        }
        PreloadTask job = tasks.get(key);
        if (job == null) {
            return;
        }
        // cancel(false) does not interrupt a running job. The entry is removed only when cancel
        // reports success, so a job whose cancel returns false stays in tasks until its own
        // reporting removes it.
        boolean canceled = job.cancel();
        if (canceled) {
            tasks.remove(key);
            if (PreloadManager.debug) {
                String message = "取消=" + key.toString();
            }
        }
    }

    private void registerUrl(LoadTask requests, String url) {
        // Applies the manager's scheme and host whitelist per URL; the filter's acceptUrl and the
        // tag check are not applied to individual URLs here.
        if (!TextUtils.isEmpty(url) && config.isSupportedUrl(url)) {
            if (PreloadManager.debug) {
                String message = "注册=" + url;
            }
            LoadTask request = buildRegisterRequest(requests, url);
            enqueueStart(request);
        } else {
            if (PreloadManager.debug) {
                String message = "不支持注册=" + url;
            }
        }
    }

    @NonNull
    private LoadTask buildRegisterRequest(LoadTask requests, String url) {
        // Headers and referer of the batch request are not copied, so per-URL fetches carry only
        // what FetchTask.buildRequest adds.
        return LoadTask.builder()
                .setKey(new UrlCacheKey(url))
                .setTag(requests.getTag())
                .setUrl(url)
                .setSessionId(requests.getSessionId())
                .setPriority(requests.getPriority())
                .setCallback(requests.getCallback())
                .setMaxAge(requests.getMaxAge())
                .setFetcher(requests.getFetcher())
                .build();
    }

    /**
     * 提升任务的优先级，提交请求
     */
    private void startDownloadTask(LoadTask request) {
        // Unlike startPreload there is no duplicate check, so a job already tracked under this key
        // is replaced in the map without being cancelled.
        request.setPriority(Priority.HIGH);
        PreloadJob preloadJob = new PreloadJob(request, this);
        tasks.put(request.getKey(), preloadJob);
        preloadJob.future2 = executor.submit(preloadJob);
    }

    private void startCleanTask(LoadTask request) {
        // While a clean job with the same key is tracked, further clean requests are ignored; the
        // manager sends its clean request with the fixed key "clean_database".
        PreloadTask job = tasks.get(request.getKey());
        if (job != null) {
            CacheUtils.logDebug(TAG, "已经有清理数据库的请求了");
            return;
        }
        job = new TemplatePreloadTask(request, this, loader);
        job.setPriority(Priority.HIGH);
        tasks.put(request.getKey(), job);
        job.future = executor.submit(job);
    }

    public void enqueueStart(LoadTask request) {
        // Can be called from any thread; the work runs later on the dispatcher thread, in the
        // order the messages were posted.
        Message.obtain(dispatchHandler, MESSAGE_START_PRELOAD, request).sendToTarget();
    }

    public void enqueueUrls(LoadTask request) {
        Message.obtain(dispatchHandler, MESSAGE_PRELOAD_URLS, request).sendToTarget();
    }

    public void enqueueCancel(LoadTask request) {
        Message.obtain(dispatchHandler, MESSAGE_CANCEL_RESQUEST, request).sendToTarget();
    }

    public void enqueueFinished(LoadTask request) {
        Message.obtain(dispatchHandler, MESSAGE_TASK_FINISHED, request).sendToTarget();
    }

    public void enqueueFailed(LoadTask request) {
        Message.obtain(dispatchHandler, MESSAGE_TASK_FAILED, request).sendToTarget();
    }

    public void enqueueDownload(LoadTask request) {
        Message.obtain(dispatchHandler, MESSAGE_FETCH_PRELOAD, request).sendToTarget();
    }

    public void enqueueClean(LoadTask request) {
        Message.obtain(dispatchHandler, CLEAN_CACHE_START, request).sendToTarget();
    }

    public void onTaskSucceeded(LoadTask request) {
        // CacheTask and FetchTask call this directly from worker threads rather than through the
        // handler, so the removal happens off the dispatcher thread while the callback still
        // reaches the main thread.
        tasks.remove(request.getKey());
        mainHandler.obtainMessage(MESSAGE_POST_SUCCESS, request).sendToTarget();
    }

}
