/*
 * Loads the networkpredictor native library once under a class lock; on failure loadError keeps
 * the error text and loaded stays false, so a later call retries.
 */
package media.predictor;

public class NetworkLoader {
    public volatile static boolean loaded = false;
    public volatile static String loadError = "";

    public static synchronized void loadNative() {
        try {
            if (!loaded) {
                System.loadLibrary("networkpredictor");
                loaded = true;
            }
        } catch (Throwable e) {
            loadError = e.toString();
        }
    }
}
