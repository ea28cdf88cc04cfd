// Stand-in for the app-downloader's ROM detection (com.ss.android.socialbase.appdownloader, not served): reads android.os.Build.
package com.ss.android.socialbase.appdownloader.util;

import android.os.Build;

import java.util.Locale;

public class RomUtils {
    public static String getName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        if (manufacturer.contains("HUAWEI") || manufacturer.contains("HONOR")) {
            return "EMUI";
        }
        if (manufacturer.contains("XIAOMI")) {
            return "MIUI";
        }
        if (manufacturer.contains("OPPO") || manufacturer.contains("REALME") || manufacturer.contains("ONEPLUS")) {
            return "OPPO";
        }
        if (manufacturer.contains("VIVO")) {
            return "VIVO";
        }
        return manufacturer;
    }

    public static String getVersion() {
        return Build.DISPLAY;
    }

    public static String getOs() {
        return isHarmony() ? "harmony" : "android";
    }

    public static boolean isOppo() {
        return "OPPO".equals(getName());
    }

    public static boolean isHarmony() {
        return HarmonyUtils.getHarmonyVersion() != null;
    }
}
