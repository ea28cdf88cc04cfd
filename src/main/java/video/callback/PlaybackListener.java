/*
 * Callback interface through which a player reports lifecycle events, buffering percentage,
 * errors, info and size changes to the code using it.
 */
package video.callback;

public interface PlaybackListener {

    void onStart();

    void onPause();

    void onPrepared();

    void onStop();

    void onRelease();

    void onPlay();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int errorType, String errorMessage);

    void onSizeChanged(int width, int height);

    void onVideoSizeChanged(int width, int height, int params);

    void onInfo();
}
