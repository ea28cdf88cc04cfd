package app.pay.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The cashier's screen measures: the screen size in pixels and dp to pixel conversion.
 */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : metrics.heightPixels;
    }

    /** The status bar's height as the system dimension gives it, 0 where it has none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Rounded to the nearest pixel; 0 without a context. */
    public static int dipToPx(Context context, float dp) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : (int) (dp * metrics.density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }
}
