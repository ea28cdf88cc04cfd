package app.scroll;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Visible positions of a staggered grid across all its spans.
 */
public class ScrollHelper {

    /**
     * {first visible, last visible, first completely visible}; -1 where no item is.
     */
    public static int[] findVisiblePositions(StaggeredGridLayoutManager layoutManager) {
        return new int[]{
                min(layoutManager.findFirstVisibleItemPositions(null)),
                max(layoutManager.findLastVisibleItemPositions(null)),
                min(layoutManager.findFirstCompletelyVisibleItemPositions(null))
        };
    }

    private static int min(int[] positions) {
        int result = -1;
        for (int p : positions) {
            if (p >= 0 && (result < 0 || p < result)) {
                result = p;
            }
        }
        return result;
    }

    private static int max(int[] positions) {
        int result = -1;
        for (int p : positions) {
            if (p > result) {
                result = p;
            }
        }
        return result;
    }
}
