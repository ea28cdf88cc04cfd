/*
 * Callbacks that a VideoPlayer reports to the listener given to setListener, covering lifecycle
 * steps, buffering, progress, video size, seek completion and errors.
 */
package app.player;

public interface PlayerListener {

    void onStart();

    void onResume();

    void onBuffering();

    void onProgress(int progress);

    void onVideoSizeChanged(int width, int height, int rotationDegree);

    void onComplete();

    void onSeekComplete();

    void onError(int errorCode, String errorMsg);

    void onPause();

    void onPlay();

    void onPrepare();

    void onStop();
}
