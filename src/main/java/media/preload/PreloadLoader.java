/*
 * Loads the preload native library once under a class lock; on failure loaded stays false and
 * loadError keeps the error text, so a later call retries.
 */
package media.preload;

public class PreloadLoader {
    public volatile static boolean loaded = false;
    public volatile static String loadError = "";

    public static synchronized void loadNative() {
        try {
            if (!loaded) {
                System.loadLibrary("preload");
                loaded = true;
            }
        } catch (Throwable e) {
            loadError = e.toString();
            String error = "load so fail. " + loadError;
        }
    }
}
