package app.entity;

/**
 * A mix (a collection of an author's videos).
 */
public class MixInfo {
    private long mixId;
    private String title;

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
