/*
 * Reads a manifest meta-data value as a string. The package's ApplicationInfo is fetched with
 * GET_META_DATA once and kept in a static field for later calls.
 */
package app.meta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 应用信息
 */
public class MetaDataReader {

    private static ApplicationInfo appInfo;

    /**
     * 读取 AndroidManifest 中的 meta-data
     */
    @Nullable
    public static String getMetaData(@NonNull Context context, String key) {
        // If the lookup fails, the cache stays null, so the next call tries again.
        if (null == appInfo) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A missing key, a missing bundle or a failed lookup all give null; any other value, such
        // as an integer, is returned through toString.
        if (null != appInfo && null != appInfo.metaData && null != appInfo.metaData.get(key)) {
            return appInfo.metaData.get(key).toString();
        } else {
            return null;
        }
    }
}
