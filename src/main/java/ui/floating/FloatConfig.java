/*
 * Carries the settings for one float view: its Activity, the view class FloatManager instantiates,
 * an optional Bundle, a display mode defaulting to MODE_SINGLE and x/y offsets defaulting to zero.
 * Each with method sets one field and returns the same object for chaining.
 */
package ui.floating;

import android.app.Activity;
import android.os.Bundle;

public class FloatConfig {

    /**********
     * 单一模式
     **********/
    public static final int MODE_SINGLE = 1;

    /**********
     * 多视图模式
     **********/
    public static final int MODE_MULTI = 2;

    public Class<? extends BaseFloatView> viewClass;
    public Activity activity;
    public Bundle bundle;
    public int displayMode = MODE_SINGLE;
    public int offsetX, offsetY;

    public FloatConfig(Activity activity, Class<? extends BaseFloatView> view) {
        this.activity = activity;
        viewClass = view;
    }

    public FloatConfig withBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public FloatConfig withOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public FloatConfig withOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

}
