/*
 * Static helpers for views and screen metrics: conversions between dp, sp and px, status bar
 * height, screen size, immersive fullscreen, visibility and margin updates, and enlarging a view's
 * touch area through its parent. The conversions that take no Context use the system display
 * metrics, and the rounding conversions add 0.5 before truncating.
 */
package com.bytedance.ug.sdk.alvenix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class UIUtils {
    /**
     * Sentinel for updateLayoutMargin meaning "leave this side as it is"; because it is an
     * ordinary int, a margin of exactly -3 cannot be set through these methods.
     */
    public static final int LAYOUT_PARAMS_KEEP_OLD = -3;

    public static float dip2Px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Returns a float with 0.5 already added, so callers that cast to int get the nearest
        // whole value; e.g. 25 dp at density 2.0 gives 50.5, which casts to 50.
        return dpValue * scale + 0.5f;
    }

    public static void enterFullScreen(Window window){
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }
        final View decorView = window.getDecorView();
        if(decorView == null){
            return;
        }
        if(hasWindowFullscreenFlag(window)){
            // The window flag is cleared so that hiding the status bar is left to the system UI
            // flags set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        int uiOptions =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Sticky immersive mode is only available from KitKat, so it is added just there.
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        int currentUiOptions = decorView.getSystemUiVisibility();
        if(currentUiOptions != uiOptions){
            decorView.setSystemUiVisibility(uiOptions);
        }
        // This replaces any visibility listener already set on the decor view.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(final int visibility) {
                // 导航栏或者状态栏出现时，调整回全屏状态
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        });
        return;
    }

    public static void expandViewTouchDelegate(View view, int expandPixel) {
        expandViewTouchDelegate(view, expandPixel, expandPixel, expandPixel, expandPixel);
    }

    public static int getScreenHeight() {
        // Resources.getSystem() gives the display's metrics, not those of a particular activity or
        // window.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static final int getStatusBarHeight(Context context) {
        if(context == null){
            return 0;
        }
        int statusBarHeight = 0;
        // Unlike ImmersedStatusBarHelper.getStatusBarHeight, this returns 0 when the platform
        // resource is missing instead of a 25 dp fallback.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0){
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    private static boolean hasWindowFullscreenFlag(Window window) {
        if(window != null && window.getAttributes() != null){
            if((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN){
                return true;
            }
        }
        return false;
    }

    public static float px2dip(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // A zero density would divide by zero, so 1 is used, which leaves the px value unchanged.
        if(scale == 0){
            scale = 1.f;
        }
        // Rounded to a whole dp and widened back to float; e.g. 75 px at density 3.0 gives 25.5,
        // truncated to 25.
        return (int) (pxValue / scale + 0.5f);
    }

    public static final void setViewVisibility(View view, int visibility) {
        // Values other than VISIBLE, INVISIBLE and GONE are ignored, and a view that already has
        // the requested visibility is left alone.
        if(view != null && view.getVisibility() != visibility && visibilityValid(visibility)){
            view.setVisibility(visibility);
        }
    }

    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity so the user's font size setting applies; e.g. 14 sp at 3.0 gives
        // 42.5, truncated to 42.
        return (int) (spValue * fontScale + 0.5f);
    }

    private static boolean visibilityValid(int visibility){
        return (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE);
    }

    /**
     * 更新View的外边距，仅在LayoutParams为MarginLayoutParams时生效。
     * 某一边传值LAYOUT_PARAMS_KEEP_OLD表示该边距不变。
     *
     * @param target
     * @param leftMargin   左边距
     * @param topMargin    上边距
     * @param rightMargin  右边距
     * @param bottomMargin 下边距
     */

    public static void updateLayoutMargin(View target, int leftMargin,
                                          int topMargin, int rightMargin, int bottomMargin) {
        if (target == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            updateMargin(target, marginLayoutParams, leftMargin,
                    topMargin, rightMargin, bottomMargin);
        }
    }

    private static void updateMargin(View target, ViewGroup.MarginLayoutParams layoutParams,
                                     int leftMargin, int topMargin, int rightMargin, int bottomMargin) {

        if (target == null || layoutParams == null) {
            return;
        }

        //若相等说明没必要改变边距
        if (layoutParams.leftMargin != leftMargin ||
                layoutParams.topMargin != topMargin ||
                layoutParams.rightMargin != rightMargin ||
                layoutParams.bottomMargin != bottomMargin) {

            // Each side given as LAYOUT_PARAMS_KEEP_OLD keeps its old value; e.g. margins
            // (10,10,10,10) updated with (-3, 20, -3, -3) change only the top, to 20.
            if (LAYOUT_PARAMS_KEEP_OLD != leftMargin) {
                layoutParams.leftMargin = leftMargin;
            }

            if (LAYOUT_PARAMS_KEEP_OLD != topMargin) {
                layoutParams.topMargin = topMargin;
            }

            if (LAYOUT_PARAMS_KEEP_OLD != rightMargin) {
                layoutParams.rightMargin = rightMargin;
            }

            if (LAYOUT_PARAMS_KEEP_OLD != bottomMargin) {
                layoutParams.bottomMargin = bottomMargin;
            }

            // The params are set again so the view requests a new layout with the changed margins.
            target.setLayoutParams(layoutParams);
        }
    }

    /**
     * The parameter order is top, bottom, left, right, unlike the usual left, top, right, bottom.
     */
    public static void expandViewTouchDelegate(final View view, final int top,
                                               final int bottom, final int left, final int right) {
        Rect bounds = new Rect();
        // getHitRect gives the view's bounds in its parent's coordinates, which is what a
        // TouchDelegate installed on the parent expects.
        view.getHitRect(bounds);
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;

        // Installed on the parent, so it replaces any touch delegate the parent already had; only
        // one child per parent can be enlarged this way.
        TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
        ((View) view.getParent()).setTouchDelegate(touchDelegate);
    }
}
