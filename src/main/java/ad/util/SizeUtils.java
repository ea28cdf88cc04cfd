/*
 * Converts dp sizes to pixels and shrinks them to fit the screen width; when the screen width is
 * not positive or is already wide enough, the plain pixel value is returned.
 */
package ad.util;

import com.ss.union.game.sdk.common.util.UIUtils;

public class SizeUtils {

    public static int resetWidth(int dp) {
        String TAG = "";
        int w = UIUtils.dip2Px(dp);
        int screenWidth = UIUtils.getScreenWidth();
        if (screenWidth > 0 && screenWidth < w) {
            AdLog.log(TAG, "resetWidth " + w + " -> " + screenWidth);
            w = screenWidth;
        }
        return w;
    }

    public static int resetHeight(int widthDp, int heightDp) {
        String TAG = "";
        int w = UIUtils.dip2Px(widthDp);
        int h = UIUtils.dip2Px(heightDp);
        int screenWidth = UIUtils.getScreenWidth();

        if (screenWidth > 0 && screenWidth < w && h > 0) {
            AdLog.log(TAG, "resetHeight request = " + h);
            // Height scales by the same ratio as width: a 1200 px width on a 1080 px screen scales
            // a 300 px height to 270.
            h = (int) (h * (screenWidth * 1.0f / w));
            AdLog.log(TAG, "resetHeight result = " + h);
        }
        return h;
    }
}
