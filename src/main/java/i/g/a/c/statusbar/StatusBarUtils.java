/*
 * Adjusts an Android window's status bar: its color, whether content lays out beneath it, whether
 * its icons are dark, and padding that keeps a view below it. Entry points take an Activity or a
 * Window. The light-mode paths pick a bar color, switch icon darkness through system UI flags,
 * then set vendor-specific dark-icon flags by reflection for MIUI and SmartBar devices. Work is
 * guarded by API-level checks, and reflective failures are swallowed and reported only as a false
 * return.
 */
package i.g.a.c.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * 获取状态栏高度.
     *
     * @return 高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen status_bar_height; if it is missing, getIdentifier returns 0
        // and getDimension throws, so the catch leaves the height at 0. Negative sizes are also
        // clamped to 0.
        int result = 0;
        try {
            if (context != null && context.getResources() != null) {
                int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
                result = (int) context.getResources().getDimension(resourceId);
                result = result < 0 ? 0 : result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置沉浸状态栏.
     *
     * @param args Activity
     */
    public static void setTranslucentStatus(Activity args) {
        // From API 21 the bar is made fully transparent; on API 16 to 20 only LAYOUT_STABLE is
        // added via WindowFlagUtils; below that nothing changes.
        if (args == null) {
            return;
        }
        if (isLollipopOrAbove()) {
            setTransparentStatusBar(args);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            WindowFlagUtils.addFlags(args, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * 设置状态栏颜色.
     */
    public static void setActivityStatusBarColor(Activity activity, int statusColor) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setWindowStatusBarColor(activity.getWindow(), statusColor);
    }

    public static void setLightStatusBarWithPadding(Activity activity, View view,
        boolean isLightStatusBar) {
        // On API 21+ all padding is replaced by a top inset equal to the status bar height so the
        // view sits below the transparent bar; below that all padding is reset to 0, so existing
        // left, right and bottom padding is lost either way.
        if (view != null && activity != null) {
            if (isLollipopOrAbove()) {
                int padding = getStatusBarHeight(activity);
                view.setPadding(0, padding, 0, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
            setActivityLightMode(activity, isLightStatusBar);
        }
    }

    /**
     * 状态栏暗色模式, 6.0及以上生效
     *
     * @param activity Activity
     * @param darkMode 是否暗色模式
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        // darkMode true sets LIGHT_STATUS_BAR, which draws dark icons, together with
        // LAYOUT_FULLSCREEN; false clears only LIGHT_STATUS_BAR, so an earlier LAYOUT_FULLSCREEN
        // stays. Below API 23 the whole method, vendor calls included, does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            if (decorView == null) {
                return;
            }
            if (darkMode) {
                WindowFlagUtils.addFlags(activity,
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                WindowFlagUtils.clearFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            setMiuiDarkMode(activity, darkMode);
            setFlymeDarkMode(activity, darkMode);
        }

    }

    /**
     * Window设置状态栏颜色
     */
    public static void setWindowStatusBarColor(Window window, int statusColor) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (window == null) {
            return;
        }
        if (window.getStatusBarColor() == statusColor) {
            return;
        }
        window.setStatusBarColor(statusColor);
    }

    public static void setWindowLightStatusBarWithPadding(Window window, View view,
        boolean isLightStatusBar) {
        // Window counterpart of setLightStatusBarWithPadding: same padding rule, with the height
        // read from the window's context and light mode applied through setWindowLightMode.
        if (view != null && window != null) {
            if (isLollipopOrAbove()) {
                int padding = getStatusBarHeight(window.getContext());
                view.setPadding(0, padding, 0, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
            setWindowLightMode(window, isLightStatusBar);
        }
    }

    /**
     * 状态栏暗色模式, 同setStatusBarDarkMode
     *
     * @param window Window
     * @param darkMode 是否暗色模式
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void setWindowDarkMode(Window window, boolean darkMode) {
        // This method sets the decor view's visibility to exactly LAYOUT_FULLSCREEN, plus
        // LIGHT_STATUS_BAR when darkMode is true, replacing any existing flags instead of OR-ing them in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = darkMode
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // These vendor calls run on every API level, outside the version check; each returns false
        // without effect when the device doesn't match.
        setMiuiDarkModeFlag(window, darkMode);
        setFlymeDarkIconFlag(window, darkMode);
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Sets DRAWS_SYSTEM_BAR_BACKGROUNDS and clears TRANSLUCENT_STATUS so the transparent color set
     * next is actually drawn. Existing system UI flags are kept and ORed with getTransparentFlags,
     * so content lays out behind the bar.
     */
    private static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View mContentView = window.getDecorView();
        int visibility = mContentView.getSystemUiVisibility();
        mContentView.setSystemUiVisibility(visibility | getTransparentFlags());
    }

    public static void setActivityLightMode(Activity activity, boolean lightMode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Before API 23 icon darkness can't be switched with LIGHT_STATUS_BAR, so a solid tinted
        // bar is used: blendColor(WHITE, 0x33) gives 0xFFCCCCCC for light mode and
        // blendColor(BLACK, 0x33) gives 0xFF000000. From API 23 the bar stays transparent and
        // setStatusBarDarkMode sets the icons.
        int statusColor = Color.TRANSPARENT;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusColor = blendColor(lightMode ? Color.WHITE : Color.BLACK, 0x33);
        }
        setStatusBarDarkMode(activity, lightMode);
        setActivityStatusBarColor(activity, statusColor);
    }

    public static void setWindowLightMode(Window window, boolean lightMode) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Same color choice as setActivityLightMode, but icon darkness goes through
        // setWindowDarkMode.
        int statusColor = Color.TRANSPARENT;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            statusColor = blendColor(lightMode ? Color.WHITE : Color.BLACK, 0x33);
        }
        setWindowDarkMode(window, lightMode);
        setWindowStatusBarColor(window, statusColor);
    }

    public static boolean isMiui() {
        // Treats the device as MIUI when any of the three properties is non-null; each is read
        // with System.getProperty and a null default.
        String miuiProp1 = System.getProperty("ro.miui.ui.version.code", null);
        String miuiProp2 = System.getProperty("ro.miui.ui.version.name", null);
        String miuiProp3 = System.getProperty("ro.miui.internal.storage", null);
        return null != miuiProp1 || null != miuiProp2 || null != miuiProp3;
    }

    public static boolean hasSmartBar() {
        try {
            // True only when Build declares a public no-argument method named hasSmartBar;
            // getMethod throws otherwise, and the catch turns that into false.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    private static boolean setFlymeDarkMode(Activity activity, boolean dark) {
        return setFlymeDarkIconFlag(activity.getWindow(), dark);
    }

    private static boolean setFlymeDarkIconFlag(Window window, boolean darkFlag) {
        if (window == null || !hasSmartBar()) {
            return false;
        }
        try {
            // Reads a static flag bit and this window's instance flags field reflectively, sets or
            // clears that bit, and writes the attributes back with setAttributes. For example,
            // with bit 4 and current flags 5, dark gives 5 and light gives 1. Any missing field or
            // access error ends in false.
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlags = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlags.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlags.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkFlag) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    private static int getTransparentFlags() {
        // API 21+ yields LAYOUT_FULLSCREEN | LAYOUT_STABLE, API 16 to 20 only LAYOUT_STABLE, and
        // anything older 0.
        int flag = 0;
        if (isLollipopOrAbove()) {
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag = flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        return flag;
    }

    private static boolean setMiuiDarkMode(Activity activity, boolean dark) {
        return setMiuiDarkModeFlag(activity.getWindow(), dark);
    }

    private static boolean setMiuiDarkModeFlag(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        // success depends only on the reflective setExtraFlags call; failures in the second block,
        // which syncs LIGHT_STATUS_BAR on API 23+, are ignored.
        boolean success = false;
        Class<? extends Window> clazz = window.getClass();
        try {
            if (!isMiui()) {
                return false;
            }
            Class<?> miuiStatusBarUtils = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field darkField = miuiStatusBarUtils.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int extraFlags = darkField.getInt(miuiStatusBarUtils);
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            // The second argument is always the flag; the first is the flag to turn dark mode on,
            // or 0 to turn it off.
            extraFlagField.invoke(window, dark ? extraFlags : 0, extraFlags);
            success = true;
        } catch (Throwable e) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (dark) {
                    WindowFlagUtils.addWindowFlags(window,
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    WindowFlagUtils.clearWindowFlags(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        } catch (Throwable e) {
        }
        return success;
    }

    public static int blendColor(int color, int alpha) {
        // Darkens color toward black by alpha/255, discards the input's own alpha, and returns an
        // opaque ARGB value. With alpha 0x33 (51), a = 1 - 51/255 = 0.8, so a channel of 255
        // becomes (int)(255 * 0.8 + 0.5) = 204, or 0xCC; the +0.5 rounds to nearest.
        float a = 1F - alpha / 255F;
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = color & 0xFF;

        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);

        return 0xFF << 24 | (red << 16) | (green << 8) | blue;
    }
}
