/*
 * Sizes item layout params to one of several equal columns with dp gaps between them, taking
 * height from a width-to-height ratio or leaving it as wrap content when the ratio is 0.
 */
package app.drama.home;

import android.view.ViewGroup;

import app.util2.DisplayUtils;

/**
 * 按列数、间距和宽高比计算item布局尺寸的工具类
 */
public class LayoutParamsUtil {
    public static ViewGroup.LayoutParams applyLayoutSize(ViewGroup.LayoutParams lp, int parentWidth, int horizontalMarginDp, int columnNumber, float ratio) {
        // Null params or a parent width of 0 or less return lp unchanged; columnNumber 0 gives the
        // item the full parent width.
        if (lp != null && parentWidth > 0) {
            if (columnNumber != 0) {
                parentWidth = calcItemWidth(parentWidth, horizontalMarginDp, columnNumber);
            }
            lp.width = parentWidth;
            if (ratio == 0) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                lp.height = calcRatioHeight(parentWidth, ratio);
            }
        }
        return lp;
    }

    public static int calcItemWidth(int parentWidth, int horizontalMarginDp, int columnNumber) {
        // Example: parent 1080 px, 3 columns and a 6 dp gap at 18 px give (1080 - 36) / 3 = 348
        // px.
        return ((parentWidth - (DisplayUtils.dp2px(horizontalMarginDp) * (columnNumber - 1))) / columnNumber);
    }

    public static int calcRatioHeight(int parentAvaliableWidth, float ratio) {
        return (int) (parentAvaliableWidth / (ratio));
    }
}
