package app.util2;

import android.content.Context;

import java.io.File;

/**
 * Cache folders of the content pages.
 */
public class CacheDirs {
    private CacheDirs() {
    }

    /** The article WebView's cache, made when missing. */
    public static File getWebCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "ttdp_web");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
