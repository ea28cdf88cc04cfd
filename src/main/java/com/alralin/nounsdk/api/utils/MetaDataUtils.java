/*
 * Reads a manifest meta-data value for the app's own package, caching the ApplicationInfo after
 * the first successful lookup.
 */
package com.alralin.nounsdk.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * @desc AndroidManifest meta-data 值获取
 */
public class MetaDataUtils {
    /**
     * Shared across calls and contexts; it stays null after a failed lookup, so the next call
     * tries again.
     */
    private static ApplicationInfo applicationInfoCache;

    @Nullable
    public static String getMetaDataInApp(@NonNull Context context, String key) {
        // 优先读取缓存
        if (applicationInfoCache == null) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                applicationInfoCache = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Any stored type is turned into text with toString, so an integer 5 returns "5"; a
        // missing key, missing bundle or failed lookup returns null.
        if (applicationInfoCache != null && applicationInfoCache.metaData != null &&
                applicationInfoCache.metaData.get(key) != null) {
            return applicationInfoCache.metaData.get(key).toString();
        }
        return null;
    }
}
