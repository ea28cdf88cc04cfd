/*
 * Acts as the process-wide entry point for preloading web resources. A ConfigBuilder registered
 * once through setSharedConfig is turned into the singleton on the first getInstance call, which
 * fills in a default cache loader, executor, fetcher, host list and user agent for anything left
 * unset. Callers build requests with PreloadRequestBuilder, whose submit or execute hands a
 * LoadTask to preload or cachePreload. Those methods check the tag, the optional PreloadFilter,
 * the enabled flag and the scheme and host rules before posting the task to the PreloadDispatcher.
 * Reads go the other way: getCached looks up a valid entry in the same CacheStorage that the
 * dispatcher's jobs write to.
 */
package app.preload.core;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import app.webres.cache.CachedResponse;
import app.webres.cache.CacheSnapshot;
import app.webres.cache.PreloadResources;
import app.webres.cache.ResourceLoader;
import app.webres.cache.StringCallback;
import app.webres.cache.UrlFilter;
import app.webres.cache.WebResourceParser;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 预加载管理类
 */
public class PreloadManager {
    /***
     * Log开关
     */
    public static boolean debug = false;
    /**
     * Set once by setSharedConfig and read by getInstance; volatile so the double-checked read
     * sees a fully published value.
     */
    private static volatile ConfigBuilder sharedConfig;
    /**
     * volatile is what makes the double-checked locking in getInstance see a fully constructed
     * manager.
     */
    private static volatile PreloadManager instance;
    private ExecutorService executor;
    private ResponseFetcher fetcher;
    private CacheStorage loader;
    private List<String> hostWhitelist;
    private List<String> schemes = Arrays.asList("http", "https");
    private PreloadDispatcher dispatcher;
    private Context context;
    private LogListener monitor;
    private CacheSnapshot cache;
    private PreloadFilter filter;
    private boolean cacheMode;
    private volatile String userAgent;
    private ResourceLoader preloader;
    /**
     * Starts as the filter's allowPreload answer, or false when there is no filter, and setEnabled
     * can change it at runtime. While it is false, preload, cachePreload and getCached do nothing.
     */
    private boolean enabled;

    @VisibleForTesting
    public PreloadManager() {
    }

    private PreloadManager(ConfigBuilder builder) {
        this.context = builder.getContext();
        this.executor = builder.getExecutor();
        this.loader = builder.getLoader();
        this.fetcher = builder.getFetcher();
        this.userAgent = builder.getUserAgent();
        this.filter = builder.getFilter();
        // This writes the static flag, so the builder's debug setting applies process-wide,
        // including to the exceptions thrown in debug mode elsewhere in this class.
        this.debug = builder.isDebug();
        this.cacheMode = builder.isCacheMode();
        // Computed before the loader default because both the default loader and the stats adapter
        // below use it.
        File cacheDir = CacheDirs.getCacheDir(context.getApplicationContext());
        if (loader == null) {
            loader = LoaderFactory.create(cacheDir, CacheDirs.getDefaultDir());
        }
        if (executor == null) {
            executor = new PreloadExecutor();
            ((PreloadExecutor) executor).setTaskListener(new PreloadThreadFactory());
        }
        // Without a UrlListProvider the default host list is used; an empty or null list later
        // means every host passes isSupportedUri.
        this.hostWhitelist = builder.getCacheStore() == null ? new DefaultHostsProvider().getHosts() : builder.getCacheStore().getUrls();
        if (fetcher == null) {
            fetcher = new OkHttpDataFetcher();
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Mozilla/5.0 (Linux; Android 9; MIX 3 Build/PKQ1.180729.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 JsSdk/2 NewsArticle/7.0.4 NetType/wifi";
        }
        this.enabled = filter == null ? false : filter.allowPreload();
        this.monitor = ConfigBuilder.getMonitor(builder);
        // The dispatcher is created only after every default is filled in, because it keeps the
        // executor, loader and fetcher it receives.
        this.dispatcher = new PreloadDispatcher(executor, loader, fetcher, this, cacheMode);
        this.cache = new PreloadStatsAdapter(loader, cacheDir == null ? null : cacheDir.getAbsolutePath());
        this.preloader = new CacheManager(dispatcher, loader);
        // A clean job is queued as soon as the singleton is built; its fixed key lets
        // startCleanTask ignore repeats.
        dispatcher.enqueueClean(PreloadTask2.builder()
                .setKey(new StringCacheKey("clean_database"))
                .build());
    }

    /**
     * Matches the exact value or a subdomain of it: with matcher "example.com", the host
     * "cdn.example.com" matches but "cdn.example.com.other" does not. Empty or null input never matches.
     */
    private boolean matchesAny(List<String> matchers, String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }

        for (String matcher : matchers) {
            // The comparison is case-sensitive. A matcher written with a leading dot is used as
            // the suffix unchanged, so ".example.com" matches "cdn.example.com" but not
            // "example.com" itself.
            if (string.equals(matcher) || string.endsWith(matcher.startsWith(".") ? matcher : "." + matcher)) {
                return true;
            }
        }

        return false;
    }

    public static ConfigBuilder getSharedConfig() {
        return sharedConfig;
    }

    @Nullable
    public static PreloadManager getInstance() {
        // Until setSharedConfig has run, callers get null in release mode and an
        // IllegalStateException in debug mode.
        if (sharedConfig == null) {
            if (debug) {
                throw new IllegalStateException("TTPreloadConfig is null");
            }
            return null;
        }
        if (instance == null) {
            synchronized (PreloadManager.class) {
                // Checked again under the lock so that racing threads construct only one instance.
                if (instance == null && sharedConfig != null) {
                    instance = new PreloadManager(sharedConfig);
                }
            }
        }
        return instance;
    }

    /**
     * 只能初始化一次
     *
     * @param config
     */
    public static void setSharedConfig(ConfigBuilder config) {
        synchronized (PreloadManager.class) {
            // The first config wins; later calls are ignored, or throw when debug is on.
            if (sharedConfig != null) {
                if (debug) {
                    throw new IllegalStateException("Singleton instance already exists.");
                }
            } else {
                sharedConfig = config;
            }
        }
    }

    public Context getContext() {
        return this.context;
    }

    /***
     * 注册单个url的预加载请求
     * @param request
     */
    public void preload(LoadTask request) {
        // A request needs both a URL and a tag; one missing either is dropped without calling its
        // callback.
        if (request == null || TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getTag())) {
            return;
        }
        if (filter != null) {
            // The filter can reject a URL based on the URL and its referer; with no filter set,
            // every URL passes this step.
            if (!filter.acceptUrl(request.getUrl(), request.getReferer())) {
                return;
            }
        }
        if (enabled) {
            if (isSupportedUrl(request.getUrl())) {
                if (debug) {
                    String message = "注册=" + request.getUrl();
                }
                if (dispatcher != null) {
                    // Deduplication by key, and the choice between a cache check and a download,
                    // happen later on the dispatcher thread.
                    dispatcher.enqueueStart(request);
                }
            } else {
                if (debug) {
                    String message = "不支持注册=" + request.getUrl();
                }
            }
        }
    }

    /**
     * The scheme must be http or https. An empty or null whitelist allows every host;
     * otherwise the host must equal one of the entries or be a subdomain of it.
     */
    public boolean isSupportedUri(Uri rawUri) {
        String scheme = rawUri.getScheme();
        boolean supported = matchesAny(schemes, scheme);
        if (!supported) {
            return false;
        }

        if (hostWhitelist == null || hostWhitelist.isEmpty()) {
            return true;
        }

        // getHost returns null for a URI with no authority, and matchesAny rejects null.
        String rawUrl = rawUri.getHost();
        return matchesAny(hostWhitelist, rawUrl);
    }

    public boolean isSupportedUrl(String rawUrl) {
        return isSupportedUri(Uri.parse(rawUrl));
    }

    /***
     * 多个url预加载
     * @param request
     */
    public void cachePreload(LoadTask request) {
        if (request == null) {
            return;
        }
        // A batch needs resources and a tag but no URL of its own; the scheme and host checks run
        // per URL later, in the dispatcher.
        if (request.getResources() == null || TextUtils.isEmpty(request.getTag())) {
            return;
        }
        if (filter != null) {
            // The filter can veto the whole batch; with no filter set, every batch passes.
            if (!filter.filterRequest(request.getResources())) {
                return;
            }
        }
        if (enabled && dispatcher != null) {
            dispatcher.enqueueUrls(request);
        }

    }

    public void register(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlCacheKey key = new UrlCacheKey(url);
        // Posts a cancel for the URL's UrlCacheKey; nothing is added to the dispatcher.
        dispatcher.enqueueCancel(LoadTask.builder().setUrl(url).setKey(key).build());
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        // An empty LoadTask carries no key, which the dispatcher reads as a request to cancel
        // every job it tracks.
        dispatcher.enqueueCancel(LoadTask.builder().build());
    }

    /***
     * 手动清除快照Cache
     */
    public void clearCache() {
        // Clears storage directly on the calling thread rather than through the dispatcher.
        loader.clear();
    }

    public void prefetch(String url) {
        if (TextUtils.isEmpty(url))
            return;
        UrlCacheKey key = new UrlCacheKey(url);
        // The loader is passed as the callback. The dispatcher runs this request as a PreloadJob
        // at high priority and replaces any job already tracked for the key.
        dispatcher.enqueueDownload(PreloadTask2.builder()
                .setKey(key)
                .setRequest(PreloadRequest.builder()
                        .setPriority(1)
                        .setCallback(loader)
                        .build())
                .build());
    }

    public ResourceLoader getPreloader() {
        return preloader;
    }

    public LogListener getMonitor() {
        return monitor;
    }

    public InputStream openStream(CachedResponse cachedEntry) {
        return CacheUtils.openBody(cachedEntry);
    }

    public CacheEntry getCached(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        // Returns null when preloading is disabled or the URL fails the scheme and host check;
        // otherwise it returns whatever CacheUtils.getValidEntry gives for the URL's key.
        if (enabled) {
            if (debug) {
                String message = "请求preload_cache===" + requestUrl;
            }
            if (isSupportedUrl(requestUrl)) {
                UrlCacheKey key = new UrlCacheKey(requestUrl);
                return CacheUtils.getValidEntry(loader, key);
            }
        }
        return null;
    }

    /***
     * @return 当前缓存大小
     */
    public long getCacheSize() {
        return cache.getTotalSize();
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public WebResourceResponse getWebResponse(CachedResponse response) {
        return CacheUtils.toWebResponse(response);
    }

    /***
     * 当Executor is PreloadExecutorService 有效
     */
    public void pauseExecutor() {
        // Only the built-in PreloadExecutor can be paused; with a custom ExecutorService this
        // throws in debug mode and otherwise does nothing.
        if (!(executor instanceof PreloadExecutor)) {
            if (debug) {
                throw new IllegalArgumentException("unavailable call, config ExecutorService isn't instanceof PreloadExecutorService");
            } else {
                return;
            }
        }
        ((PreloadExecutor) executor).notifyQueueEmpty();
    }

    public void clearDatabase() {
        // Clears the database through TemplateDbManager, separately from clearCache, which clears
        // the CacheStorage.
        TemplateDbManager.obtain(context).clear();
    }

    /***
     * force resume preloadExecutor
     */
    public void resumeExecutor() {
        // Same rule as pauseExecutor: only a PreloadExecutor can be resumed.
        if (!(executor instanceof PreloadExecutor)) {
            if (debug) {
                throw new IllegalArgumentException("unavailable call, config ExecutorService isn't instanceof PreloadExecutorService");
            } else {
                return;
            }
        }
        ((PreloadExecutor) executor).notifyQueueIdle();
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /***
     * 自定义Config
     */
    public static class ConfigBuilder {
        /**
         * A loader, executor, fetcher, host list and user agent left unset get defaults in the
         * PreloadManager constructor; a null filter leaves preloading disabled.
         */
        private Context context;
        private CacheStorage loader;
        private ExecutorService executor;

        private UrlListProvider cacheStore;
        private PreloadFilter filter;
        private ResponseFetcher fetcher;
        private LogListener monitor;
        private String userAgent;
        private boolean cacheMode;
        private boolean debug = false;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public static LogListener getMonitor(ConfigBuilder builder) {
            return builder.monitor;
        }

        public CacheStorage getLoader() {
            return loader;
        }

        public ExecutorService getExecutor() {
            return executor;
        }

        public ResponseFetcher getFetcher() {
            return fetcher;
        }

        public UrlListProvider getCacheStore() {
            return cacheStore;
        }

        public PreloadFilter getFilter() {
            return filter;
        }

        public String getUserAgent() {
            return this.userAgent;
        }

        public Context getContext() {
            return this.context;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isCacheMode() {
            return cacheMode;
        }

        public ConfigBuilder setLoader(CacheStorage loader) {
            this.loader = loader;
            return this;
        }

        /***
         * Log开关
         */
        public ConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /***
         * 自定义线程池
         */
        public ConfigBuilder setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        /***
         * 自定义数据获取
         */
        public ConfigBuilder setFetcher(ResponseFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        /***
         * 自定义Log输出
         */

        public ConfigBuilder setMonitor(LogListener monitor) {
            this.monitor = monitor;
            return this;
        }

        /***
         *自定义预加载host列表
         */
        public ConfigBuilder setCacheStore(UrlListProvider cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        /***
         * 是否开启缓存模式
         */
        public ConfigBuilder setCacheMode(boolean cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        /***
         * 扩展功能
         */
        public ConfigBuilder setFilter(PreloadFilter filter) {
            this.filter = filter;
            return this;
        }

        public ConfigBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }
    }

    /***
     * 业务层过滤预加载请求
     */
    public interface PreloadFilter {
        /***
         * 是否允许预加载
         * @return
         */
        boolean allowPreload();

        /***
         * 允许业务层过滤
         * @param requestUrl
         * @return
         */
        boolean acceptUrl(String requestUrl, String referrerUrl);

        /***
         * 是否接受多url的预加载请求
         * @return
         */
        boolean filterRequest(PreloadResources extra);
    }

    /***
     * 模板预更新请求参数
     */
    public static class PreloadRequestBuilder {
        private String tag;
        private long maxAge;
        private Priority priority;
        private String sessionId = null;
        private UrlFilter listener;
        private String referer;
        private Map<String, String> headers;
        private StringCallback callback;
        /**
         * Exactly one of request and url is set, depending on the constructor used; submit
         * branches on whether request is null.
         */
        private PreloadResources request;
        private String url;
        private ResponseFetcher fetcher;


        public PreloadRequestBuilder(@NonNull PreloadResources request) {
            this.request = request;
        }

        public PreloadRequestBuilder(@NonNull String url) {
            this.url = url;
        }

        public PreloadRequestBuilder setFetcher(ResponseFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        /**
         * Fills defaults, builds a LoadTask and hands it to the singleton. A batch goes through
         * cachePreload and a single URL through preload, so every check in those methods still
         * applies.
         */
        public void submit() {
            if (TextUtils.isEmpty(tag)) {
                tag = "NoTag";
            }
            if (priority == null) {
                priority = Priority.NORMAL;
            }
            if (maxAge == 0) {
                // An unset maxAge of 0 becomes seven days in milliseconds: 7 × 86,400,000 =
                // 604,800,000.
                maxAge = 7 * 86_400_000L;
            }
            String sesId = sessionId;
            // With no session id, the manager's current user agent is used. FetchTask sends the
            // session id as the User-Agent header, so this default puts the configured agent on
            // the request.
            if (TextUtils.isEmpty(sessionId)) {
                if (PreloadManager.getInstance() != null) {
                    sesId = PreloadManager.getInstance().getUserAgent();
                }
            }
            if (request != null) {
                LoadTask multi = LoadTask.builder()
                        .setTag(tag)
                        .setCallback(callback)
                        .setHeaders(headers)
                        .setResources(request)
                        .setMaxAge(maxAge)
                        .setPriority(priority)
                        .setSessionId(sesId)
                        .setFetcher(fetcher)
                        .build();
                // When the manager has not been initialized, the request is dropped without
                // notice.
                if (PreloadManager.getInstance() != null) {
                    PreloadManager.getInstance().cachePreload(multi);
                }
            } else {
                LoadTask one = LoadTask.builder()
                        .setKey(new UrlCacheKey(url))
                        .setTag(tag)
                        .setUrl(url)
                        .setHeaders(headers)
                        .setReferer(referer)
                        .setPriority(priority)
                        .setCallback(callback)
                        .setMaxAge(maxAge)
                        .setSessionId(sesId)
                        .setFetcher(fetcher)
                        .build();
                if (PreloadManager.getInstance() != null) {
                    PreloadManager.getInstance().preload(one);
                }
            }
        }

        public PreloadRequestBuilder setMaxAge(long maxAge) {
            this.maxAge = maxAge;
            return this;
        }

        public PreloadRequestBuilder setCallback(StringCallback callback) {
            this.callback = callback;
            return this;
        }

        public PreloadRequestBuilder setHeaders(@NonNull Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public PreloadRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public PreloadRequestBuilder setListener(UrlFilter listener) {
            this.listener = listener;
            return this;
        }

        public PreloadRequestBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public PreloadRequestBuilder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public PreloadRequestBuilder setTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        public void execute(String relationId, String html, WebResourceParser parser) {
            // Needs relationId, html, a parser and a URL from the String constructor; a builder
            // made from resources has no url and returns here.
            if (TextUtils.isEmpty(relationId) || TextUtils.isEmpty(html) || parser == null || TextUtils.isEmpty(this.url)) {
                return;
            }
            if (TextUtils.isEmpty(tag)) {
                tag = "NoTag";
            }
            if (priority == null) {
                priority = Priority.NORMAL;
            }
            String sesId = sessionId;
            if (TextUtils.isEmpty(sessionId)) {
                if (PreloadManager.getInstance() != null) {
                    sesId = PreloadManager.getInstance().getUserAgent();
                }
            }
            // The html string itself is the cache key and relationId is passed as the type. Unlike
            // submit, maxAge is passed as set, so it stays 0 when unset.
            LoadTask multi = PreloadTask2.builder()
                    .setKey(new StringCacheKey(html))
                    .setTitle(tag)
                    .setUrl(url)
                    .setSessionId(sesId)
                    .setReferer(referer)
                    .setPriority(priority)
                    .setHeaders(headers)
                    .setCallback(callback)
                    .setMaxAge(maxAge)
                    .setListener(listener)
                    .setParser(parser)
                    .setType(relationId)
                    .setFetcher(fetcher)
                    .build();
            if (PreloadManager.getInstance() != null) {
                PreloadManager.getInstance().preload(multi);
            }
        }
    }

}
