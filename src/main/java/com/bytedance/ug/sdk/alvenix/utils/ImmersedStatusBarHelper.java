/*
 * Configures an activity's status bar on Lollipop and later: its color, whether its icons and text
 * are dark, and whether content is laid out underneath it. A helper is built from an
 * ImmersedStatusBarConfig. setup() then applies the color, the icon style and the
 * layout-fullscreen flag. onContentChanged() is called after setContentView to pad the newest
 * content child by the status bar height. The static enable flag gates window changes in the
 * instance methods and the static setters alike, and each helper reads the status bar height once
 * and caches it.
 */
package com.bytedance.ug.sdk.alvenix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alralin.nounsdk.noun_lite.R;

import ads.manager.AlveNixConfigManager;
/**
 * 功能：沉浸式状态栏的辅助类
 */
public class ImmersedStatusBarHelper {
    /**
     * Static, so it is shared by every helper and by the static setters; the constructor sets it
     * back to true when the config asks for initialization.
     */
    private static boolean mIsEnable = true; // 是否启用沉浸式状态栏

    private Activity mActivity;
    /**
     * Set only by onContentChanged in fullscreen mode; until then the content inset is skipped.
     */
    private View mContentView; // Activity的"android.R.id.content"的最后一个child

    // 是否全屏显示（内容延伸到状态栏下方）
    private boolean mIsFullscreen;

    // android.R.id.content 是否设置paddingtop为状态栏高度
    private boolean mIsSetContentViewInset;

    private boolean mIsUseLightStatusBar; // M以上才有效
    private int mStatusBarColor;
    private boolean mIsAutoSwitchStatusBarStyle; // 是否自动切换状态栏的样式

    /**
     * Zero means not yet measured; getStatusBarHeight() fills it on first use.
     */
    private int mStatusBarHeight;

    /**
     * Every setting is copied out of the config as a primitive, so changing the config afterwards
     * does not affect this helper.
     */
    public ImmersedStatusBarHelper(Activity activity, ImmersedStatusBarConfig config) {
        mActivity = activity;
        mStatusBarColor = config.mStatusBarColor;
        mIsFullscreen = config.mIsFullscreen;
        mIsSetContentViewInset = config.mIsSetContentViewInset;
        mIsUseLightStatusBar = config.mIsUseLightStatusBar;
        mIsAutoSwitchStatusBarStyle = config.mIsAutoSwitchStatusBarStyle;
        // Resets the static enable flag, which affects all helpers, not just this one.
        if (config.mNeedInitConfig) {
            initConfig();
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context, boolean isPx) {
        if (context == null || context.getResources() == null) {
            return 0;
        }
        int result = 0;
        // The height is read from the platform's own dimen resource, looked up by name.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            if (isPx) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            } else {
                // getDimension returns pixels, so dividing by density yields dp; for example 72 px
                // at density 3.0 gives 24.
                result = (int) (context.getResources().getDimension(resourceId) /
                        context.getResources().getDisplayMetrics().density);
            }
        }
        // Fallback used when the resource is missing or zero: 25 dp, or in px when asked, e.g. at
        // density 3.0 dip2Px gives 75.5 and the cast gives 75.
        int actualResult = isPx ? (int) UIUtils.dip2Px(context, 25.0f) : 25;
        if (result == 0) {
            result = actualResult;
        }
        return result;
    }

    private static void initConfig() {
        mIsEnable = true;
    }

    private void setContentViewInsetInternal(boolean use) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mIsEnable) {
            if (mContentView == null) {
                return;
            }
            // Replaces all four paddings, so any left, right or bottom padding on the content view
            // is cleared to 0; passing false removes an earlier top inset.
            mContentView.setPadding(0, use ? getStatusBarHeight() : 0, 0, 0);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mIsEnable) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 设置状态栏图标和文字是否为深色，M以上有效，MIUI上另外做设置
     */
    public static void setUseLightStatusBar(Window window, boolean use) {
        // The flag is changed with bit operations on the current visibility, so the other system
        // UI flags on the decor view keep their state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mIsEnable) {
            View decorView = window.getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            if (use) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // 标准的Android M的使用View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            // MIUI自定义了对状态栏的设置
            if (DeviceUtils.isMiui()) {
                DeviceUtils.setMiuiStatusBarDarkMode(use, window);
            }
        }
    }

    private void setUseLightStatusBarByColor() {
        // With auto switching off, the icon style is left to setup(), which applies
        // mIsUseLightStatusBar instead.
        if (!mIsAutoSwitchStatusBarStyle) {
            return;
        }
        if (mStatusBarColor == R.color.polaris_status_bar_color_black || mStatusBarColor == R.color.polaris_status_bar_color_gallery
                || mStatusBarColor == R.color.polaris_status_bar_color_red || mStatusBarColor == R.color.polaris_status_bar_color_transparent) {
            // 深色背景，状态栏图标和文字用浅色
            setUseLightStatusBarInternal(false);
        } else if (mStatusBarColor == R.color.polaris_status_bar_color_white) {
            // Light background, so the icons and text are switched to dark.
            setUseLightStatusBarInternal(true);
        }
    }

    public boolean isIsUseLightStatusBar() {
        return mIsUseLightStatusBar;
    }

    /**
     * 在setContentView中或Activity的OnContentChanged调用
     */
    public void onContentChanged() {
        // The inset is only handled in fullscreen mode, where the content is laid out under the
        // status bar.
        if (mIsFullscreen) {
            ViewGroup viewGroup = (ViewGroup) mActivity.findViewById(android.R.id.content);
            if (viewGroup != null) {
                // The last child is taken because it is the view most recently added to the
                // content frame, normally the layout passed to setContentView.
                mContentView = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                setContentViewInsetInternal(mIsSetContentViewInset);
            }
        }
    }

    /**
     * 设置状态的颜色
     */
    public void setStatusBarColorInt(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mIsEnable) {
            // The color is stored first because setUseLightStatusBarByColor decides the icon style
            // from the stored value.
            mStatusBarColor = color;
            // 设置状态栏样式
            setUseLightStatusBarByColor();
            mActivity.getWindow().setStatusBarColor(color);
        }
    }

    public void setUseLightStatusBarInternal(boolean use) {
        setUseLightStatusBar(mActivity.getWindow(), use);
    }

    // 初始化配置
    public void setup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 仅当这是true 才需要对状态栏的属性重新设置
            if (mIsEnable) {
                // The color is applied first so that, with auto switching on, the icon style
                // follows it; with auto switching off, the configured style is then applied
                // explicitly.
                setStatusBarColorInt(mStatusBarColor);// 已实现自动变换样式
                if (!mIsAutoSwitchStatusBarStyle) {
                    // 不自动强制切换
                    setUseLightStatusBarInternal(mIsUseLightStatusBar);
                }
                if (mIsFullscreen) {
                    // Adds to the other system UI flags on the decor view, keeping the light
                    // status bar flag set just above.
                    View decorView = mActivity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 内容延伸到状态栏下方
                }
            } else {
                // When disabled, the window stops drawing system bar backgrounds, so a status bar
                // color set earlier no longer shows.
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    public int getStatusBarHeight() {
        if (mStatusBarHeight != 0) {
            return mStatusBarHeight;
        } else {
            // Measured in px against the activity; a result of 0 is not treated as cached, so it
            // is measured again on the next call.
            return mStatusBarHeight = getStatusBarHeight(mActivity, true);
        }
    }

    // 采用建造者模式
    public static class ImmersedStatusBarConfig {

        // 默认颜色
        private int mStatusBarColor = AlveNixConfigManager.getInstance().getApplication().getResources().getColor(R.color.polaris_status_bar_color_white);
        /**
         * Defaults: no layout under the status bar, no content inset, light icons off and auto
         * switching off; the default color, like setStatusBarColorRes, needs
         * AlveNixConfigManager's application to be available when the config is created.
         */
        private boolean mIsFullscreen = false;
        private boolean mIsSetContentViewInset = false;
        private boolean mIsUseLightStatusBar = false;
        private boolean mIsAutoSwitchStatusBarStyle = false;

        /**
         * 是否初始化配置
         */
        private boolean mNeedInitConfig = true;

        /**
         * 是否沉浸式状态
         */
        public ImmersedStatusBarConfig setIsFullscreen(boolean isFullscreen) {
            this.mIsFullscreen = isFullscreen;
            return this;
        }

        /**
         * 配置Android 23 以上 文字颜色
         */
        public ImmersedStatusBarConfig setIsUseLightStatusBar(boolean isUseLightStatusBar) {
            this.mIsUseLightStatusBar = isUseLightStatusBar;
            return this;
        }

        public ImmersedStatusBarConfig setStatusBarColorRes(@ColorRes int color) {
            // Resolves the resource id to a color value at once, so the helper receives a color
            // int, not a resource id.
            this.mStatusBarColor = AlveNixConfigManager.getInstance().getApplication().getResources().getColor(color);
            return this;
        }

    }
}
