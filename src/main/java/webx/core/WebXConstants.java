/*
 * Shared string constants: the prefix Logger2 adds to log tags, and video event names grouped in
 * VideoEvents.
 */
package webx.core;

public class WebXConstants {
    public static final String TAG_PREFIX = "WebX_";
    /**
     * Each value is an event name string, such as "play" or "fullscreenchange".
     */
    public static class VideoEvents {
        public final static String PLAY = "play";
        public final static String PAUSE = "pause";
        public final static String ENDED = "ended";
        public final static String ERROR = "error";
        public final static String ON_VIDEO_TIME_UPDATE = "onVideoTimeUpdate";
        public final static String FULLSCREEN_CHANGE = "fullscreenchange";
        public final static String SEEKING = "seeking";
        public final static String SEEKED = "seeked";
        public final static String RESUMED = "resumed";
    }
}
