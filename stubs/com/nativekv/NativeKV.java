/*
 * Stand-in for NativeKV, the native key-value storage library the drama SDK sets up at init (not
 * served by any registry). It keeps what the SDK calls: the root folder, made under the app's
 * files folder on first initialize.
 */
package com.nativekv;

import android.content.Context;

import java.io.File;

public final class NativeKV {
    private static volatile String rootDir;

    private NativeKV() {
    }

    /** Sets up storage under files/nativekv and returns that folder. */
    public static synchronized String initialize(Context context) {
        if (rootDir == null) {
            File dir = new File(context.getFilesDir(), "nativekv");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            rootDir = dir.getAbsolutePath();
        }
        return rootDir;
    }

    /** Null until initialize has run. */
    public static String getRootDir() {
        return rootDir;
    }
}
