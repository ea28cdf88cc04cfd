package sdk.data.feed.core.model;

/**
 * A content item's counters as the server gives them.
 */
public class ExtraInfo {
    private final int readCount;
    private final int shareCount;

    public ExtraInfo(int readCount, int shareCount) {
        this.readCount = readCount;
        this.shareCount = shareCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getShareCount() {
        return shareCount;
    }
}
