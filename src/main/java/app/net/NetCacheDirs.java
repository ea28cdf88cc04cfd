/*
 * Resolves a cache folder: getSdkCacheDir uses the external app cache when storage is mounted or
 * not removable, otherwise the internal one, then appends "dpsdk", creates it and memoizes the
 * path; getNetCacheDir creates a "net" child beneath that folder.
 */
package app.net;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class NetCacheDirs {

    /**
     * Set on the first resolution; later calls return it and ignore the context, so even a null
     * context gets the stored path.
     */
    private static String cacheDirPath;

    public static File getNetCacheDir(Context context){
        return ensureDir(context,"net");
    }

    private static File ensureDir(Context context, String name){
        File dir = new File(getSdkCacheDir(context),name);
        try {if (!dir.exists()) {dir.mkdirs();}} catch (Throwable e) {}
        return dir;
    }

    public static String getSdkCacheDir(Context context) {
        if (!TextUtils.isEmpty(cacheDirPath)) {
            return cacheDirPath;
        }
        if (context == null) {
            return null;
        }
        File file = null;
        boolean isMounted = "mounted".equals(Environment.getExternalStorageState());
        boolean isBuildIn = !Environment.isExternalStorageRemovable();
        if (isMounted || isBuildIn) {file = context.getExternalCacheDir();}
        if (file == null) {file = context.getCacheDir();}
        File work = new File(file, "dpsdk");
        cacheDirPath = work.getAbsolutePath();
        if (!work.exists()) {work.mkdirs();}
        return cacheDirPath;
    }

}
