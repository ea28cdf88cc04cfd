/*
 * Holds the outcome of one remote resource download: a status code, how long it took and the
 * resource entity. All three are public mutable fields.
 */
package lucky.download;

import app.resource.ResourceEntity;

/**
 * 远程资源下载结果
 */
public class DownloadResult {
    /**
     * 下载状态码
     */
    public int code;

    /**
     * 下载时间
     */
    public long duration;

    /**
     * 下载的资源
     */
    public ResourceEntity entity;

    public DownloadResult(ResourceEntity entity, int code, long duration) {
        this.entity = entity;
        this.code = code;
        this.duration = duration;
    }

    /**
     * Prints the code and duration before the entity, and the entity's own toString supplies its
     * part.
     */
    @Override
    public String toString() {
        return "DownloadResult{" +
                "code=" + code +
                ", duration=" + duration +
                ", entity=" + entity +
                '}';
    }
}
