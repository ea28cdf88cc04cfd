package app.preload.core;

/**
 * What ResourceLoader.openResource found: a status and, when read, the text.
 */
public class CacheResult {
    private CacheStatus status = CacheStatus.CACHE_NONE;
    private String content;

    public CacheStatus getStatus() {
        return status;
    }

    public void setStatus(CacheStatus status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
