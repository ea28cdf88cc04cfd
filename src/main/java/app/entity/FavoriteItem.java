package app.entity;

import app.feed.core.module.model.DislikeLabel;
import sdk.common.lib.core.entity.VideoModel;
import sdk.data.feed.core.model.ExtraInfo;

import java.util.ArrayList;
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

    /** Can be shown: neither deleted nor filtered out. */
    public boolean isAvailable() {
        return !deleted && !filtered;
    }

    /** An available item with a video to play. */
    public boolean isPlayable() {
        return isAvailable() && (video || hasVideo);
    }

    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    /** Cell types from the content stream: an article, a (short) video, a server ad, a video card. */
    public static final int CELL_ARTICLE = 0;
    public static final int CELL_VIDEO = 49;
    public static final int CELL_AD = 1871;
    public static final int CELL_VIDEO_CARD = 1915;

    private long id;
    private int cellType;
    private int imageMode;
    private String category;
    private String contentType;
    private long publishTime;
    private int commentCount;
    private int readCount;
    private int shareCount;
    private int videoDuration;
    private long videoSize;
    private String videoId;
    private boolean hasVideo;
    private boolean drawVideo;
    private boolean stick;
    private boolean stickProtect;
    private boolean pinned;
    private boolean hidden;
    private boolean noDislike;
    private boolean newsApi;
    private boolean apiStream;
    private String apiKey;
    private String apiType;
    private String adId;
    private String userId;
    private int userType;
    private String fromUserId;
    private int fromUserType;
    private VideoModel videoModel;
    private List<DislikeLabel> dislikeLabels = new ArrayList<>();

    private boolean read;
    private boolean like;
    private boolean favor;
    private boolean checked;
    private boolean selected;
    private boolean quiz;
    private boolean rootGroup = true;
    private int imprCount;
    private MixInfo album;
    private String logExtra;
    private String logPb;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean hasGroupId() {
        return groupId > 0;
    }

    /** The cell type (CELL_...), which the native pages switch on. */
    public int getFeedType() {
        return cellType;
    }

    public void setFeedType(int cellType) {
        this.cellType = cellType;
    }

    public boolean isArticle() {
        return cellType == CELL_ARTICLE;
    }

    public boolean isVideoCard() {
        return cellType == CELL_VIDEO_CARD;
    }

    /** A vertical ("draw") video, opened in the draw player rather than the article page. */
    public boolean isDrawVideo() {
        return drawVideo;
    }

    public void setDrawVideo(boolean drawVideo) {
        this.drawVideo = drawVideo;
    }

    /** 0 no image, 1 one big image, 2 three images, 3 one small image. */
    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** Publish time in seconds. */
    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public ExtraInfo getStats() {
        return new ExtraInfo(readCount, shareCount);
    }

    public void setStats(int readCount, int shareCount) {
        this.readCount = readCount;
        this.shareCount = shareCount;
    }

    /** Video length in seconds. */
    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isStick() {
        return stick;
    }

    public void setStick(boolean stick) {
        this.stick = stick;
    }

    public boolean isStickProtect() {
        return stickProtect;
    }

    public void setStickProtect(boolean stickProtect) {
        this.stickProtect = stickProtect;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isNoDislike() {
        return noDislike;
    }

    public void setNoDislike(boolean noDislike) {
        this.noDislike = noDislike;
    }

    public List<DislikeLabel> getDislikeLabels() {
        return dislikeLabels;
    }

    public void setDislikeLabels(List<DislikeLabel> dislikeLabels) {
        this.dislikeLabels = dislikeLabels;
    }

    /** The item came from the open news API rather than the SDK's own feed. */
    public boolean isNewsApi() {
        return newsApi;
    }

    public void setNewsApi(boolean newsApi) {
        this.newsApi = newsApi;
    }

    /** The item was handed in by the host (an encrypted payload) rather than loaded by a list. */
    public boolean isApiStream() {
        return apiStream;
    }

    public void setApiStream(boolean apiStream) {
        this.apiStream = apiStream;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** Marks the item read once it has been opened. */
    public void updateState() {
        read = true;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A video of the plain feed, not a draw (vertical) video. */
    public boolean isShortVideo() {
        return video && !drawVideo;
    }

    public boolean isQuiz() {
        return quiz;
    }

    public void setQuiz(boolean quiz) {
        this.quiz = quiz;
    }

    /** False for an item opened from another one (its root group). */
    public boolean isRootGroup() {
        return rootGroup;
    }

    public void setRootGroup(boolean rootGroup) {
        this.rootGroup = rootGroup;
    }

    /** Items shown since the root group. */
    public int getImprCount() {
        return imprCount;
    }

    public void setImprCount(int imprCount) {
        this.imprCount = imprCount;
    }

    /** The compilation the item belongs to, or null. */
    public MixInfo getAlbum() {
        return album;
    }

    public boolean hasAlbum() {
        return album != null;
    }

    public void setAlbum(MixInfo album) {
        this.album = album;
    }

    /** The server's log fields (JSON text), sent back with the item's events. */
    public boolean hasLog() {
        return (logExtra != null && !logExtra.isEmpty()) || (logPb != null && !logPb.isEmpty());
    }

    public String getLogExtra() {
        return logExtra;
    }

    public String getLogPb() {
        return logPb;
    }

    public void setLog(String logExtra, String logPb) {
        this.logExtra = logExtra;
        this.logPb = logPb;
    }
}
