/*
 * Immutable parameters for showing an ad: slot, activity and tag plus a container view, a size, a
 * position and an orientation value. The constructor copies its arguments without checking them,
 * so zero sizes or a null container pass through unchanged.
 */
package app.ad.model;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告展示参数
 */
public class AdShowParams {
    public final String slotId;
    public final Activity activity;
    public final String tag;
    public final ViewGroup container;
    public final int width;
    public final int height;
    public final int x;
    public final int y;
    public final int orientation;

    public AdShowParams(String slotId, Activity activity, String tag, ViewGroup container, int width,
                        final int height, int x, int y,
                        int orientation) {

        this.slotId = slotId;
        this.activity = activity;
        this.tag = tag;
        this.container = container;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.orientation = orientation;
    }
}
