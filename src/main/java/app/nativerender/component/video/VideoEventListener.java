package app.nativerender.component.video;

/**
 * Player events for one native video tag. The player reports onPlay/onPause/onEnded and the
 * loading events; a listener that speaks in onVideo* terms gets them through the defaults.
 */
public interface VideoEventListener {
    default void onPlay() {
        onVideoPlay();
    }

    default void onPause() {
        onVideoPause();
    }

    default void onEnded() {
        onVideoEnded();
    }

    default void onWaiting() {
    }

    default void onTimeUpdate() {
    }

    default void onProgress() {
    }

    default void onLoadedMetaData() {
    }

    void onFullScreenChange(boolean fullScreen, int orientation);

    default void onVideoPlay() {
    }

    default void onVideoPause() {
    }

    default void onVideoEnded() {
    }

    default void onVideoError() {
    }

    default void onStartSeek() {
    }

    default void onSeekComplete() {
    }

    default void onVideoStop() {
    }
}
