package com.bytedance.ug.sdk.alvenix.utils;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util.MiuiChecker;

/**
 * Device checks of the reward SDK's status bar helper: MIUI and its own dark status bar switch.
 */
public class DeviceUtils {

    public static boolean isMiui() {
        return MiuiChecker.isMiui();
    }

    /**
     * Sets or clears MIUI's dark status bar flag on the window; returns false off MIUI or when the
     * window does not take it.
     */
    public static boolean setMiuiStatusBarDarkMode(boolean dark, Window window) {
        if (window == null || !isMiui()) {
            return false;
        }
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field darkField = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int flag = darkField.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
