// Stand-in for the app-downloader's HarmonyOS probes (com.ss.android.socialbase.appdownloader, not served): reads system properties; none are set on plain Android.
package com.ss.android.socialbase.appdownloader.util;

public class HarmonyUtils {
    private static String property(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object value = c.getMethod("get", String.class).invoke(null, key);
            return value == null || "".equals(value) ? null : value.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    public static String getHarmonyVersion() {
        return property("hw_sc.build.platform.version");
    }

    public static String getHarmonyDisplayVersion() {
        return property("ro.huawei.build.display.id");
    }

    public static String getHarmonyBuildVersion() {
        return property("ro.build.version.incremental");
    }

    public static String getHarmonyReleaseType() {
        return property("hw_sc.build.os.releasetype");
    }

    public static int getHarmonyApiVersion() {
        String value = property("hw_sc.build.os.apiversion");
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean checkPureModeEnabled() {
        return "1".equals(property("persist.sys.pure_mode_enable"));
    }

    public static boolean checkPureEnhancedModeEnabled() {
        return "1".equals(property("persist.sys.pure_enhanced_mode_enable"));
    }

    public static boolean isPureEnhancedModeOpened(android.content.Context context) {
        return checkPureEnhancedModeEnabled() && isHarmonyOs();
    }

    private static boolean isHarmonyOs() {
        return getHarmonyVersion() != null;
    }
}
