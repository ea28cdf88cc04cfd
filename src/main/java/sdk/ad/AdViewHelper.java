package sdk.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fits an ad view into the frame that shows it.
 */
public final class AdViewHelper {
    private AdViewHelper() {
    }

    /** The frame's ad views take its full width and their own height. */
    public static void adjustLayout(ViewGroup frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            child.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        frame.requestLayout();
    }
}
