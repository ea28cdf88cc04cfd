/*
 * A LoadTask that also carries a title, a WebResourceParser, a UrlFilter, the PreloadRequest and a
 * parent URL, built only through its own Builder. The Builder keeps every LoadTask constructor
 * argument in its own fields and passes them to super through static getters; the extra fields are
 * assigned after super returns. Several setters are aliases: session id sets name, referer sets
 * source, max age sets timeout, parser sets the cache key provider, and type sets the parent URL.
 */
package app.preload.core;

import app.webres.cache.CacheKey;
import app.webres.cache.StringCallback;
import app.webres.cache.UrlFilter;
import app.webres.cache.WebResourceParser;

import java.util.Map;

/**
 * 预加载任务实现
 */
public class PreloadTask2 extends LoadTask {

    private String title;
    private WebResourceParser cacheKeyProvider;
    private UrlFilter listener;

    /**
     * Unset builder fields arrive as null or 0; the seventh argument is always null and the
     * headers map is passed raw.
     */
    private PreloadTask2(Builder builder) {
        super(Builder.getKey(builder),
                Builder.getUrl(builder),
                Builder.getTag(builder),
                Builder.getPriority(builder),
                Builder.getHeaders(builder),
                Builder.getCallback(builder),
                null,
                Builder.getTimeout(builder),
                Builder.getName(builder),
                Builder.getRetryCount(builder),
                Builder.getEntry(builder),
                Builder.getSource(builder),
                Builder.getFetcher(builder)
        );
        // Assigned after the super call, so code running inside LoadTask's constructor still sees
        // these fields as null.
        this.title = Builder.getTitle(builder);
        this.cacheKeyProvider = Builder.getCacheKeyProvider(builder);
        this.request = Builder.getRequest(builder);
        this.listener = Builder.getListener(builder);
        // Read straight from the builder's private field, allowed because Builder is nested in
        // this class.
        this.parentUrl = builder.parentUrl;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public WebResourceParser getCacheKeyProvider() {
        return cacheKeyProvider;
    }

    /**
     * PreloadJob casts its task to this type and reads this request; null here makes the job
     * report finished without work.
     */
    public PreloadRequest getRequest() {
        return request;
    }

    private PreloadRequest request;

    public UrlFilter getListener() {
        return listener;
    }

    /**
     * The page (relation id) whose parsed records this task writes; set through Builder.setType.
     */
    public String getParentUrl() {
        return parentUrl;
    }

    private String parentUrl;

    /**
     * 预加载任务的Builder
     */
    public static final class Builder extends LoadTask.Builder {

        private CacheKey key;
        private String url;
        private String tag;
        /**
         * A Priority object, unlike the int priority of PreloadRequest.
         */
        private Priority priority;
        private Map<String, String> headers;
        private StringCallback callback;
        /**
         * Also set through setMaxAge.
         */
        private long timeout;
        /**
         * Also set through setSessionId.
         */
        private String name;
        /**
         * Nothing in this class assigns retryCount or entry, so they reach the LoadTask
         * constructor as 0 and null.
         */
        private int retryCount;
        private CacheEntry entry;
        /**
         * Also set through setReferer.
         */
        private String source;
        private ResponseFetcher fetcher;

        private String title;
        private WebResourceParser cacheKeyProvider;
        private PreloadRequest request;
        private UrlFilter listener;

        private Builder() {
        }

        public static ResponseFetcher getFetcher(Builder builder) {
            return builder.fetcher;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static WebResourceParser getCacheKeyProvider(Builder builder) {
            return builder.cacheKeyProvider;
        }

        public static PreloadRequest getRequest(Builder builder) {
            return builder.request;
        }

        public static UrlFilter getListener(Builder builder) {
            return builder.listener;
        }

        public static CacheKey getKey(Builder builder) {
            return builder.key;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static Priority getPriority(Builder builder) {
            return builder.priority;
        }

        /**
         * Returns a raw Map, handed unchecked to the LoadTask constructor.
         */
        public static Map getHeaders(Builder builder) {
            return builder.headers;
        }

        public static StringCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public static long getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static CacheEntry getEntry(Builder builder) {
            return builder.entry;
        }

        public static String getSource(Builder builder) {
            return builder.source;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCallback(StringCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setCacheKeyProvider(WebResourceParser cacheKeyProvider) {
            this.cacheKeyProvider = cacheKeyProvider;
            return this;
        }

        public Builder setKey(CacheKey key) {
            this.key = key;
            return this;
        }

        public Builder setListener(UrlFilter listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFetcher(ResponseFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public Builder setRequest(PreloadRequest request) {
            this.request = request;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }


        /**
         * Declared to return LoadTask, so callers needing the getters here must cast to
         * PreloadTask2.
         */
        public LoadTask build() {
            return new PreloadTask2(this);
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Stores the session id as the task name; a later setName overwrites it.
         */
        public Builder setSessionId(String sessionId) {
            return setName(sessionId);
        }

        /**
         * Stores the referer as the task source.
         */
        public Builder setReferer(String referer) {
            return setSource(referer);
        }

        /**
         * Stores the max age as the task timeout; whichever of this and setTimeout runs last wins.
         */
        public Builder setMaxAge(long maxAge) {
            return setTimeout(maxAge);
        }

        /**
         * Same as setCacheKeyProvider.
         */
        public Builder setParser(WebResourceParser parser) {
            return setCacheKeyProvider(parser);
        }

        /**
         * The relation id becomes the parent URL read back through getParentUrl.
         */
        public Builder setType(String relationId) {
            this.parentUrl = relationId;
            return this;
        }

        private String parentUrl;
    }
}
