/*
 * Collects the settings for a guide overlay through chained setters: a target view, a position
 * constant, x and y offsets, optional per-axis offset arrays and a drawable resource, each read
 * back through a getter. Instances come only from create(). Every setter returns the same builder,
 * so calls chain in any order, and values never set keep their initial 0 or null.
 */
package app.guide.builder;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.sdk.dp.core.business.guide.DPGuideConfig;

public class GuideBuilder {

    private int position = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private View targetView;
    @ColorInt
    private int maskColor = 0;
    private GuideOffsets offsets;
    @DrawableRes
    private int drawableRes = 0;

    /**
     * Private so that, outside this class, create() is the only way to get an instance.
     */
    private GuideBuilder() {

    }

    public static GuideBuilder create() {
        return new GuideBuilder();
    }

    /**
     * Takes a value marked with the DPGuideConfig.Position annotation; the int is stored without a
     * range check.
     */
    public GuideBuilder setPosition(@DPGuideConfig.Position int position) {
        this.position = position;
        return this;
    }

    public GuideBuilder setTargetView(@NonNull View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * Stores the GuideOffsets object itself, so later changes to it or its arrays show through
     * getOffsets().
     */
    public GuideBuilder setOffsets(GuideOffsets offsets) {
        this.offsets = offsets;
        return this;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public GuideBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public GuideBuilder setDrawableRes(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    public View getTargetView() {
        return targetView;
    }

    public GuideBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public GuideOffsets getOffsets() {
        return offsets;
    }

    /**
     * Holds one int array for x offsets and one for y offsets. The setters keep the arrays passed
     * in without copying, and either array stays null if never set.
     */
    public static class GuideOffsets {

        private int[] xOffsets;
        private int[] yOffsets;

        private GuideOffsets() {

        }

        public static GuideOffsets create() {
            return new GuideOffsets();
        }

        public GuideOffsets setXOffsets(int[] xOffsets) {
            this.xOffsets = xOffsets;
            return this;
        }

        public GuideOffsets setYOffsets(int[] yOffsets) {
            this.yOffsets = yOffsets;
            return this;
        }

        public int[] getXOffsets() {
            return xOffsets;
        }

        public int[] getYOffsets() {
            return yOffsets;
        }
    }
}
