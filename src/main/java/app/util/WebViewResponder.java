package app.util;

/**
 * Network state for the event upload.
 */
public class WebViewResponder {

    public static boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkAvailable();
    }
}
