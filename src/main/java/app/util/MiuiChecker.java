package app.util;

import android.os.Build;

/**
 * Whether the device runs Xiaomi's MIUI.
 */
public class MiuiChecker {

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                || System.getProperty("ro.miui.ui.version.name") != null;
    }
}
