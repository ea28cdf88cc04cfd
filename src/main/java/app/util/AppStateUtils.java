package app.util;

/**
 * Whether the app is in the foreground (one of its activities started), as ActivityUtils tracks it.
 */
public class AppStateUtils {

    public static boolean isAppForeground() {
        return ActivityUtils.isForeground();
    }
}
