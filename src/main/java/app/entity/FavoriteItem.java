package app.entity;

import java.util.List;

/**
 * One item of a content feed (a video or an article) with its author, covers, counts and the ids
 * the event logs send.
 */
public class FavoriteItem {
    private long groupId;
    private long itemId;
    private int groupSource;
    private String categoryServer;
    private String source;
    private String title;
    private String coverUrl;
    private CoverImage coverImage;
    private List<CoverImage> coverImageList;
    private AuthorInfo author;
    private long cursor;
    private int startIndex;
    private int likeCount;
    private int status;
    private boolean video;
    private boolean ad;
    private boolean deleted;
    private boolean dislikeEnabled;
    private boolean filtered;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getGroupSource() {
        return groupSource;
    }

    public void setGroupSource(int groupSource) {
        this.groupSource = groupSource;
    }

    public String getCategoryServer() {
        return categoryServer;
    }

    public void setCategoryServer(String categoryServer) {
        this.categoryServer = categoryServer;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(CoverImage coverImage) {
        this.coverImage = coverImage;
    }

    public List<CoverImage> getCoverImageList() {
        return coverImageList;
    }

    public void setCoverImageList(List<CoverImage> coverImageList) {
        this.coverImageList = coverImageList;
    }

    public AuthorInfo getAuthor() {
        return author;
    }

    public void setAuthor(AuthorInfo author) {
        this.author = author;
    }

    /**
     * The paging cursor of this item; the next page starts after it.
     */
    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isDislikeEnabled() {
        return dislikeEnabled;
    }

    public void setDislikeEnabled(boolean dislikeEnabled) {
        this.dislikeEnabled = dislikeEnabled;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }
}
