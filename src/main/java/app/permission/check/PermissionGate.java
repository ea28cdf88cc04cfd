package app.permission.check;

import android.os.Build;

/**
 * Tells whether the system asks for permissions at run time (API 23 and up) or grants them all at
 * install.
 */
public class PermissionGate {

    /** True below API 23, where every declared permission is granted at install. */
    public static boolean isGranted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean isRuntimePermissionSupported() {
        return !isGranted();
    }
}
