package app.preload.core;

import android.content.Context;

import java.io.File;

/**
 * Where the preload cache lives: a folder under the app cache dir.
 */
public class CacheDirs {
    private static final String DEFAULT_DIR = "tt_preload";

    public static File getCacheDir(Context context) {
        return context == null ? null : context.getCacheDir();
    }

    public static String getDefaultDir() {
        return DEFAULT_DIR;
    }
}
