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

    /** Rounded to the nearest pixel; 0 without a context. */
    public static int dipToPx(Context context, float dp) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : (int) (dp * metrics.density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }
}
