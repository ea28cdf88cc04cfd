/*
 * Holds public, mutable fields that describe a feed or video request and its display state. create
 * gives an instance with defaults, and copy gives a field-by-field duplicate. Each setter writes
 * into the same instance and returns it, so setters can be chained after create or copy.
 * FavoriteApi passes a fresh create() result to FavoriteItemParser.buildCommonParams.
 */
package dp.api.request;

import android.support.annotation.Nullable;

/**
 * 请求配置，用于各类请求
 */

public class RequestOptions {

  public String extraText;
  public String keyword;
  public long startTime;
  public long duration;
  public int width;
  public int height;
  /**
   * Optional extra details. It stays null unless setBadge or copy sets it.
   */
  public ExtraInfo badge;
  /**
   * Four defaults differ from Java's zero values: sortOrder "0", index -1, selectedIndex 1 and
   * offset 1. A create() instance starts with these, while copy() overwrites them from the source.
   */
  public String sortOrder = "0";
  /**
   * timestamp and sequence are set as a pair through setTimestamp.
   */
  public long timestamp;
  public int index = -1;
  public boolean paused = false;
  public int rank = 0;
  public boolean visible = false;
  public float volume;
  public int state = 0;
  public String groupId;
  public String itemId;
  public String logId;
  public String category;
  public String coverUrl;
  public boolean autoPlay = false;
  public String author;
  public String tag;
  public String title;
  public boolean showCover = false;
  public boolean showTitle = false;
  public long lastUpdated;
  public int startIndex = 0;
  public String source;
  public String channel;
  public boolean reverse = false;
  public boolean loadMore = false;
  public int selectedIndex = 1;
  public int sequence;
  public int pageIndex = 0;
  public boolean preload = false;
  public int offset = 1;
  public String description;
  public float speed;

  /**
   * With null nothing is copied and every field keeps its declared default, which is how create
   * works. Otherwise each field is copied by plain assignment. The copy therefore shares the same
   * ExtraInfo badge object, and later changes to that badge show in both instances.
   */
  private RequestOptions(@Nullable RequestOptions options) {
    if (options != null) {
      this.title = options.title;
      this.author = options.author;
      this.coverUrl = options.coverUrl;
      this.autoPlay = options.autoPlay;
      this.description = options.description;
      this.source = options.source;
      this.category = options.category;
      this.channel = options.channel;
      this.groupId = options.groupId;
      this.itemId = options.itemId;
      this.keyword = options.keyword;
      this.logId = options.logId;
      this.showCover = options.showCover;
      this.showTitle = options.showTitle;
      this.loadMore = options.loadMore;
      this.preload = options.preload;
      this.pageIndex = options.pageIndex;
      this.extraText = options.extraText;
      this.startTime = options.startTime;
      this.duration = options.duration;
      this.width = options.width;
      this.height = options.height;
      this.visible = options.visible;
      this.badge = options.badge;
      // The reference is copied as is, so a null sortOrder in the source replaces the "0" default.
      this.sortOrder = options.sortOrder;
      this.speed = options.speed;
      this.volume = options.volume;
      this.selectedIndex = options.selectedIndex;
      this.offset = options.offset;
      this.timestamp = options.timestamp;
      this.sequence = options.sequence;
      this.index = options.index;
      this.startIndex = options.startIndex;
      this.paused = options.paused;
      this.reverse = options.reverse;
      this.rank = options.rank;
      this.tag = options.tag;
      this.state = options.state;
      this.lastUpdated = options.lastUpdated;
    }
  }

  /**
   * Returns a new instance holding only defaults. Each call gives a separate object.
   */
  public static RequestOptions create() {
    return new RequestOptions(null);
  }

  /**
   * Passing null behaves like create and gives defaults rather than failing.
   */
  public static RequestOptions copy(@Nullable RequestOptions options) {
    return new RequestOptions(options);
  }

  /**
   * Setters change this instance in place and return it. Chaining on a copy leaves the source
   * untouched, except for fields inside a shared badge.
   */
  public RequestOptions setShowCover(boolean showCover) {
    this.showCover = showCover;
    return this;
  }

  public RequestOptions setSelectedIndex(int selectedIndex) {
    this.index = selectedIndex;
    return this;
  }

  public RequestOptions setCategory(String category) {
    this.category = category;
    return this;
  }

  public RequestOptions setReverse(boolean reverse) {
    this.reverse = reverse;
    return this;
  }

  public RequestOptions setSource(String source) {
    this.source = source;
    return this;
  }

  public RequestOptions setChannel(String tag) {
    this.channel = tag;
    return this;
  }

  public RequestOptions setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
    return this;
  }

  public RequestOptions setStartIndex(int startIndex) {
    this.startIndex = startIndex;
    return this;
  }

  public RequestOptions setDescription(String description) {
    this.description = description;
    return this;
  }

  public RequestOptions setTag(String tag) {
    this.tag = tag;
    return this;
  }

  public RequestOptions setRank(int rank) {
    this.rank = rank;
    return this;
  }

  public RequestOptions setSpeed(float speed) {
    this.speed = speed;
    return this;
  }

  public RequestOptions setState(int state) {
    this.state = state;
    return this;
  }

  public RequestOptions setPreload(boolean preload) {
    this.preload = preload;
    return this;
  }

  public RequestOptions setVolume(float volume) {
    this.volume = volume;
    return this;
  }

  public RequestOptions setPageIndex(int pageIndex) {
    this.pageIndex = pageIndex;
    return this;
  }

  public RequestOptions setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
    return this;
  }

  public RequestOptions setAuthor(String author) {
    this.author = author;
    return this;
  }

  public RequestOptions setTitle(String title) {
    this.title = title;
    return this;
  }

  public RequestOptions setGroupId(String groupId) {
    this.groupId = groupId;
    return this;
  }

  public RequestOptions setItemId(String itemId) {
    this.itemId = itemId;
    return this;
  }

  public RequestOptions setKeyword(String keyword) {
    this.keyword = keyword;
    return this;
  }

  public RequestOptions setLoadMore(boolean loadMore) {
    this.loadMore = loadMore;
    return this;
  }

  public RequestOptions setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
    return this;
  }

  public RequestOptions setPageSize(int pageSize) {
    this.selectedIndex = pageSize;
    return this;
  }

  public RequestOptions setOffset(int offset) {
    this.offset = offset;
    return this;
  }

  public RequestOptions setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  public RequestOptions setLastUpdated(long lastUpdated) {
    this.lastUpdated = lastUpdated;
    return this;
  }

  public RequestOptions setVisible(boolean visible) {
    this.visible = visible;
    return this;
  }

  public RequestOptions setStartTime(long startTime) {
    this.startTime = startTime;
    return this;
  }

  public RequestOptions setBadge(ExtraInfo badge) {
    this.badge = badge;
    return this;
  }

  public RequestOptions setShowTitle(boolean showTitle) {
    this.showTitle = showTitle;
    return this;
  }

  public RequestOptions setExtraText(String extraText) {
    this.extraText = extraText;
    return this;
  }

  /**
   * Sets the timestamp and its sequence in one call so the two stay paired. setTimestamp(1000, 3)
   * gives timestamp 1000 and sequence 3.
   */
  public RequestOptions setTimestamp(long ts, int seq) {
    this.timestamp = ts;
    this.sequence = seq;
    return this;
  }

  public RequestOptions setWidth(int width) {
    this.width = width;
    return this;
  }

  public RequestOptions setHeight(int height) {
    this.height = height;
    return this;
  }

  /**
   * Plain holder for a code, message, level and detail, attached through setBadge. The constructor
   * sets all four, and since they are public they can still be changed later.
   */
  public static class ExtraInfo {
    public int code;
    public String message;
    public int level;
    public String detail;

    public ExtraInfo(int code, String message, int level, String detail) {
      this.code = code;
      this.message = message;
      this.level = level;
      this.detail = detail;
    }
  }
}
