package dp.vod;

/**
 * The video player the content pages play with, as the servers take it in "vod_version": here the
 * platform MediaPlayer behind DPPlayerView.
 */
public class VodHelper {
    private VodHelper() {
    }

    public static String getVodVersion() {
        return "mediaplayer-" + android.os.Build.VERSION.SDK_INT;
    }
}
