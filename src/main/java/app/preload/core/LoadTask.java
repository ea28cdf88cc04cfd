package app.preload.core;

import android.util.Log;

import app.webres.cache.CacheKey;
import app.webres.cache.PreloadResources;
import app.webres.cache.StringCallback;

import java.util.Map;

/**
 * One preload request as it moves through the dispatcher: what to fetch (key, url, headers,
 * resources), how (priority, fetcher, session id sent as User-Agent), how long the result stays
 * valid (max age, ms) and where it is (status code read by PreloadDispatcher.onTaskFinished,
 * fetched entry).
 */
public class LoadTask {
    private final CacheKey key;
    private final String url;
    private final String tag;
    private Priority priority;
    private final Map<String, String> headers;
    private final StringCallback callback;
    private final PreloadResources resources;
    private final long maxAge;
    private final String sessionId;
    private volatile int status;
    private volatile CacheEntry entry;
    private final String referer;
    private final ResponseFetcher fetcher;

    public LoadTask(CacheKey key, String url, String tag, Priority priority, Map<String, String> headers,
                    StringCallback callback, PreloadResources resources, long maxAge, String sessionId,
                    int status, CacheEntry entry, String referer, ResponseFetcher fetcher) {
        this.key = key;
        this.url = url;
        this.tag = tag;
        this.priority = priority == null ? Priority.NORMAL : priority;
        this.headers = headers;
        this.callback = callback;
        this.resources = resources;
        this.maxAge = maxAge;
        this.sessionId = sessionId;
        this.status = status;
        this.entry = entry;
        this.referer = referer;
        this.fetcher = fetcher;
    }

    public static Builder builder() {
        return new Builder();
    }

    public CacheKey getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public StringCallback getCallback() {
        return callback;
    }

    public PreloadResources getResources() {
        return resources;
    }

    public long getMaxAge() {
        return maxAge;
    }

    /**
     * How long the written entry stays valid (ms): the request's max age.
     */
    public long getCacheTime() {
        return maxAge;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getReferer() {
        return referer;
    }

    public ResponseFetcher getFetcher() {
        return fetcher;
    }

    public CacheEntry getEntry() {
        return entry;
    }

    public void setEntry(CacheEntry entry) {
        this.entry = entry;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The status code that picks the dispatcher's next stage (1, 2 done, 3 write, 4 fetch, 5
     * cleaned).
     */
    public int getType() {
        return status;
    }

    /**
     * Open so PreloadTask2's builder can stand where a LoadTask builder is expected.
     */
    public static class Builder {
        private CacheKey key;
        private String url;
        private String tag;
        private Priority priority;
        private Map<String, String> headers;
        private StringCallback callback;
        private PreloadResources resources;
        private long maxAge;
        private String sessionId;
        private String referer;
        private ResponseFetcher fetcher;

        protected Builder() {
        }

        public Builder setKey(CacheKey key) {
            this.key = key;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setCallback(StringCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setResources(PreloadResources resources) {
            this.resources = resources;
            return this;
        }

        public Builder setMaxAge(long maxAge) {
            this.maxAge = maxAge;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public Builder setFetcher(ResponseFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public LoadTask build() {
            return new LoadTask(key, url, tag, priority, headers, callback, resources, maxAge,
                    sessionId, 0, null, referer, fetcher);
        }
    }

    /**
     * Systrace sections around a fetch.
     */
    public static final class Trace {
        public static void begin(String name) {
            android.os.Trace.beginSection(name);
        }

        public static void end() {
            android.os.Trace.endSection();
        }
    }

    /**
     * Debug log of the preload engine at a set priority (android.util.Log levels).
     */
    public static final class Logger {
        private static volatile int priority = Log.DEBUG;

        public static void setPriority(int p) {
            priority = p;
        }

        public static void log(String tag, String message) {
            Log.println(priority, tag, message);
        }
    }
}
