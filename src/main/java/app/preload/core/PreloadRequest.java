/*
 * Describes what a preload job should clear: the page URL, an optional referrer and tags narrowing
 * which stored records match, a priority, and the CacheStorage to remove entries from. Instances
 * come only from Builder, whose static getters let the private constructor copy each field; there
 * are no setters afterwards.
 */
package app.preload.core;

import java.util.List;

/**
 * 预加载请求，外部传入的数据
 */
public class PreloadRequest {
    private String url; // 网页的资源ID
    private String referrer; // 关联预加载的类
    /**
     * PreloadJob treats 0 as delete-matching-records and 1 as remove-the-task-key; any other value
     * makes the job fail.
     */
    private int priority;
    private CacheStorage callback; // 预加载中的删除缓存接口
    /**
     * Held by reference, so later changes to the caller's list show through here.
     */
    private List<String> tags; // 标签集合，表示一个网页预加载的范围

    private PreloadRequest(Builder builder) {
        url = Builder.getUrl(builder);
        referrer = Builder.getReferrer(builder);
        priority = Builder.getPriority(builder);
        callback = Builder.getCallback(builder);
        tags = Builder.getTags(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * 删除缓存的入口
     */
    public CacheStorage getCallback() {
        return callback;
    }

    public String getReferrer() {
        return referrer;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * 构造类
     */
    public static final class Builder {

        private String url;
        private String referrer; // 关联预加载的类
        /**
         * Default 1, so a request built without setPriority takes the remove-one-key path in
         * PreloadJob, not record deletion.
         */
        private int priority = 1;
        private CacheStorage callback;

        private List<String> tags; // 标签集合，表示一个网页预加载的范围

        private Builder() {
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static String getReferrer(Builder builder) {
            return builder.referrer;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static CacheStorage getCallback(Builder builder) {
            return builder.callback;
        }

        /**
         * Returns a raw List, assigned unchecked to the List<String> field.
         */
        public static List getTags(Builder builder) {
            return builder.tags;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCallback(CacheStorage callback) {
            this.callback = callback;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * No validation; an empty url makes a priority-0 job return without deleting anything and
         * still report finished.
         */
        public PreloadRequest build() {
            return new PreloadRequest(this);
        }

        public Builder setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }
    }
}
