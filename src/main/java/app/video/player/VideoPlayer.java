/*
 * Declares the operations a playback implementation must offer: configuring through VideoOptions,
 * attaching a CoreVideoView, preparing, starting, pausing, seeking, stopping and releasing. It
 * also declares state queries such as prepared, completed, paused, muted, looping, full screen and
 * error. No implementation is given here, so any ordering or threading rules come from whichever
 * class implements it. The nested VideoOptions class is a plain mutable holder whose public fields
 * can be written directly or through chaining setters.
 */
package app.video.player;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;

public interface VideoPlayer {

    boolean isAvailable();

    /**
     * set VideoOptions
     *
     * @param options VideoOptions
     */
    void setOptions(VideoOptions options);

    /**
     * get duration
     *
     * @return duration
     */
    long getDuration();

    /**
     * seek to position
     *
     * @param time long
     */
    void seekTo(long time);

    /**
     * is prepared
     *
     * @return boolean
     */
    boolean isPrepared();

    /**
     * is completed
     *
     * @return boolean
     */
    boolean isCompleted();

    /**
     * get rendering view
     *
     * @return CoreVideoView
     */
    CoreVideoView getVideoView();

    /**
     * set video view to the player
     *
     * @param videoView CoreVideoView
     */
    void setVideoView(CoreVideoView videoView);

    /**
     * get current position
     *
     * @return position time
     */
    long getCurrentPosition();

    /**
     * set mute or not
     *
     * @param isMute true mute audio
     */
    void setIsMute(boolean isMute);

    /**
     * get play duration
     *
     * @return play duration
     */
    long getPlayDuration();

    /**
     * start video player
     */
    void startVideo();

    /**
     * pause videos
     */
    void pauseVideo();

    boolean isPaused();

    /**
     * is video mute or not
     *
     * @return mute true
     */
    boolean isMuted();


    void setLooping(boolean looping);

    boolean isLooping();

    /**
     * prepare video
     */
    void prepare();

    /**
     * stop video
     */
    void stopVideo();

    void release();

    boolean isFullScreen();

    boolean isError();

    /**
     * Nested classes of an interface are implicitly public and static, so callers create one with
     * new VideoPlayer.VideoOptions() without any player instance.
     */
    class VideoOptions {
        /**
         * Starts at 0 and, like every field here, is public, so direct assignment bypasses the
         * setter entirely.
         */
        public int retryCount = 0;
        public long startPosition = 0L;
        /**
         * Has no initializer, so it starts false, just as the uninitialized int fields start at 0
         * and the strings at null.
         */
        public boolean autoPlay;
        public String url;
        /**
         * The explicit null matches the language default, and getTag returns it unchanged.
         */
        public String tag = null;
        public String title;
        public String referer;
        public String posterUrl;
        /**
         * Holds a caller-supplied duration that stays 0 until setDuration or a direct assignment
         * changes it.
         */
        public long duration = 0;
        public String coverUrl;
        public int displayMode;
        public String cacheKey;
        public int sourceType;// 视频源类型
        /**
         * Unlike the other numeric fields, which start at 0, this one starts at -1, and
         * setMaxBitrate stores any value without checking it.
         */
        public int maxBitrate = -1;
        public String userAgent;

        public long getStartPosition() {
            return this.startPosition;
        }

        /**
         * Each setter stores the value with no check and returns this, so calls chain; for
         * example, new VideoOptions().setUrl(u).setStartPosition(5000L) sets both fields and
         * yields the same object.
         */
        public VideoOptions setStartPosition(long time) {
            this.startPosition = time;
            return this;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public VideoOptions setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public VideoOptions setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public VideoOptions setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
            return this;
        }

        public String getCacheKey() {
            return cacheKey;
        }

        public VideoOptions setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public int getSourceType() {
            return sourceType;
        }

        public VideoOptions setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Reads the field written by setDuration, which is separate from VideoPlayer.getDuration
         * that implementations answer themselves.
         */
        public long getDuration2() {
            return duration;
        }

        public VideoOptions setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public VideoOptions setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public VideoOptions setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public VideoOptions setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public int getMaxBitrate() {
            return maxBitrate;
        }

        public VideoOptions setMaxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public VideoOptions setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Any string, null included, is stored as given, and nothing here parses or checks the
         * URL.
         */
        public VideoOptions setUrl(String url) {
            this.url = url;
            return this;
        }

        public String getReferer() {
            return referer;
        }

        public VideoOptions setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        /**
         * The value is a plain int with no range defined here, so any value is kept.
         */
        public VideoOptions setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }
    }
}
