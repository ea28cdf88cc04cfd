package app.device.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

/**
 * View helpers of the video player chrome.
 */
public class ViewUtils {

    public static float dipToPx(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /** The height of the display area the app's resources report, in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Null views are skipped, and the visibility is set only when it changes.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Makes a control take taps and dims it while it is pressed.
     */
    public static void setupClickableView(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }

    /**
     * The bar's indeterminate drawable, mutated so a tint set on it stays with this bar.
     */
    public static Drawable getProgressDrawable(Context context, ProgressBar progressBar) {
        if (context == null || progressBar == null) {
            return null;
        }
        Drawable drawable = progressBar.getIndeterminateDrawable();
        return drawable == null ? null : drawable.mutate();
    }
}
