package video.config2;

import android.util.Log;

/**
 * Log of the video player's events.
 */
public class VideoLogger {
    private static final String TAG = "VideoLogger";
    private static final VideoLogger INSTANCE = new VideoLogger();

    public static VideoLogger getInstance() {
        return INSTANCE;
    }

    /**
     * An error line goes out as an error, any other as debug.
     */
    public void log(String message, boolean error) {
        if (error) {
            Log.e(TAG, message);
        } else {
            Log.d(TAG, message);
        }
    }
}
