package i.g.a.c.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Sets and clears system UI visibility flags on the decor view of an activity or a window.
 */
public class WindowFlagUtils {

    public static void addFlags(Activity activity, int flags) {
        if (activity != null) {
            addWindowFlags(activity.getWindow(), flags);
        }
    }

    public static void clearFlags(Activity activity, int flags) {
        if (activity != null) {
            clearWindowFlags(activity.getWindow(), flags);
        }
    }

    public static void addWindowFlags(Window window, int flags) {
        View decorView = window == null ? null : window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
        }
    }

    public static void clearWindowFlags(Window window, int flags) {
        View decorView = window == null ? null : window.getDecorView();
        if (decorView != null) {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~flags);
        }
    }
}
