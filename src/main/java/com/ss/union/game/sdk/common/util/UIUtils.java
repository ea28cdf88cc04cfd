/*
 * Converts between dp, sp and pixels, and reads screen size and density from the display metrics
 * of AppContext's context. When no context is available it falls back to the raw input or to 0.
 * getScreenResolution and the orientation checks build on the width and height getters, and
 * getDisplayDensity maps the dpi getter to a bucket name. expandClickRegion widens a view's touch
 * area by installing a TouchDelegate on its parent once layout has run.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

import app.util.AppContext;

/**
 * UI相关工具类
 */
public class UIUtils {

    /**
     * 显示分辨率缓存
     */
    private static String screenResolution = "";

    private UIUtils() {

    }

    /**
     * 依据手机的分辨率从dp的单位 转成为px(像素)
     */
    public static int dip2Px(float dpValue) {
        final Context context = AppContext.getContext();
        if (context == null) {
            return (int) dpValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px. For negative input the cast truncates toward zero, so -10dp
        // gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 依据手机的分辨率从px(像素)的单位 转成为dp
     */
    public static int px2dip(float pxValue) {
        final Context context = AppContext.getContext();
        if (context == null) {
            return (int) pxValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 28px at density 2.75 is 10.18, plus 0.5 is 10.68,
        // which truncates to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置扩大View的点击范围
     *
     * @param view
     * @param size 扩大范围的dp
     */
    public static void expandClickRegion(final View view, final int size) {
        // The dp size is converted once, then applied as a negative offset to left and top and a
        // positive one to right and bottom, so 8dp grows the hit area by 8dp on every side.
        final int newSize = UIUtils.dip2Px(size);
        expandClickRegion(view, -newSize, -newSize, newSize, newSize);
    }

    public static String getDisplayDensity() {
        String densityName = "mdpi";
        int displayDensityDpi = getDisplayDensityDpi();
        // Only the exact standard dpi values match, so any other value, such as 420 or the 0
        // returned without a context, keeps the mdpi default.
        switch (displayDensityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityName = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityName = "mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityName = "hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityName = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityName = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityName = "xxxhdpi";
                break;
            default:
                break;
        }
        return densityName;
    }

    public static int getDisplayDensityDpi() {
        final Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.densityDpi;
    }

    public static int getScreenHeight() {
        final Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics != null ? displayMetrics.heightPixels : 0;
    }

    public static String getScreenResolution() {
        // The value is computed only while the cache is empty and stored only when both sizes are
        // positive, so a call without a context returns "" and is retried next time. Once set it
        // is never recomputed, e.g. a 1080x2340 screen is cached as "2340*1080", height first.
        if (TextUtils.isEmpty(screenResolution)) {
            int screenWidth = getScreenWidth();
            int screenHeight = getScreenHeight();
            if (screenWidth > 0 && screenHeight > 0) {
                screenResolution = screenHeight + "*" + screenWidth;
            }
        }
        return screenResolution;
    }

    public static int getScreenWidth() {
        final Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics != null ? displayMetrics.widthPixels : 0;
    }

    public static boolean isHorizontalScreen() {
        // Both orientation checks are false when width equals height, including the 0 and 0
        // returned without a context.
        return getScreenWidth() > getScreenHeight();
    }

    public static boolean isVerticalScreen() {
        return getScreenWidth() < getScreenHeight();
    }

    public static float sp2px(float sp) {
        final Context context = AppContext.getContext();
        if (context == null) {
            return sp;
        }
        // Unlike dip2Px this returns an unrounded float, and the sp conversion includes the user's
        // font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 设置扩大View的点击范围
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void expandClickRegion(final View view, final int left, final int top,
                                         final int right, final int bottom) {
        // Posting defers the work until after pending layout, so getHitRect returns the view's
        // real bounds in parent coordinates.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top += top;
                bounds.bottom += bottom;
                bounds.left += left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // The delegate is set only when the parent is a View, and a parent holds a single
                // TouchDelegate, so expanding a second child of the same parent replaces the first
                // one's delegate.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
