package app.player;

/**
 * Implements every PlayerListener callback with an empty body, so a subclass overrides only the
 * events it cares about. A method added to PlayerListener needs an empty body here too, or this
 * class stops compiling.
 */
public class PlayerListenerAdapter implements PlayerListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegree) {

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onStop() {

    }
}
