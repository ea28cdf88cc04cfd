/*
 * Detects display cutouts through vendor helper classes reached by reflection, and through a brand
 * check combined with a system-feature check. Each probe swallows every failure, so on devices
 * without a hook it reports no cutout or a size of zero. getNotchHeight replaces a non-positive
 * height with a 28dp default. The brand check can also require a real screen height of at least
 * 2280 pixels.
 */
package app.device.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 刘海屏/异形屏检测工具类（华为、OPPO 及 FtFeature）
 */
public class NotchUtils {
    public static final int OREO_MR1_API = 27;
    public static final int PIE_API = 28;

    /**
     * FtFeature 支持异形屏或华为刘海屏
     */
    public static boolean hasHuaweiNotchOrFt(Context context) {
        return hasFtFeature() || hasHuaweiNotch(context);
    }

    /**
     * 通过 android.util.FtFeature 判断是否支持异形屏
     */
    public static boolean hasFtFeature() {
        boolean hasFeature = false;
        try {
            Class ftFeatureClass = Class.forName("android.util.FtFeature");
            Method mtd = ftFeatureClass.getDeclaredMethod("isFeatureSupport", int.class);
            // Passes the fixed flag 0x00000020; any exception, including a missing class or
            // method, leaves hasFeature false.
            hasFeature = (boolean) mtd.invoke(ftFeatureClass, 0x00000020);
        } catch (Exception ex) {

        }
        return hasFeature;
    }

    /**
     * 通过华为 HwNotchSizeUtil 判断是否有刘海
     */
    public static boolean hasHuaweiNotch(Context context) {
        boolean result = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The class is loaded through the caller's class loader, and because Throwable is
            // caught, linkage errors also end in false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            result = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static int getNotchWidth(Context context) {
        return getNotchSize(context)[0];
    }

    public static int getNotchHeight(Context context) {
        int result = getNotchSize(context)[1];
        // A missing hook leaves {0, 0}, so the height falls back to 28 passed through
        // ViewUtils.dipToPx.
        if (result <= 0) {
            result = (int) ViewUtils.dipToPx(context, 28.0F);
        }
        return result;
    }

    public static int[] getNotchSize(Context context)  {
        int[] ret = new int[]{0, 0};
        if (context == null) {
            return ret;
        }
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public static boolean hasOppoNotch(Context context, boolean supportFlexibleScreen) {
        boolean hasNotchInOppo = false;
        try {
            // The brand is lowercased before comparing, so any casing matches; the system feature
            // is queried only for that brand with a non-null context.
            if (TextUtils.equals("oppo", Build.BRAND.toLowerCase()) && context != null) {
                PackageManager pm = context.getPackageManager();
                hasNotchInOppo = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
        } catch (Throwable ignored) {
        }

        if (!hasNotchInOppo) {
            return false;
        }

        // With flexible-screen support on API 17 or later, a cutout counts only if the real height
        // is at least 2280 pixels (2340 passes, 2160 fails); otherwise the feature flag alone
        // decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && supportFlexibleScreen) {
            int accountForRoundCornerHeight = getScreenHeight(context);
            return accountForRoundCornerHeight >= 2280;
        } else {
            return hasNotchInOppo;
        }
    }

    public static boolean hasOppoNotchDefault(Context context) {
        return hasOppoNotch(context, true);
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        // getRealMetrics includes system decoration areas such as the navigation bar; older
        // versions defer to ViewUtils.getScreenHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } else {
            return ViewUtils.getScreenHeight(context);
        }
    }

    public static boolean hasFtOrOppoNotch(Context context, boolean supportFlexibleScreen) {
        return hasFtFeature() || hasOppoNotch(context, supportFlexibleScreen);
    }

    /**
     * Combines the flag probe with the brand check using the height requirement; the reflective
     * notch check used by hasHuaweiNotch is not part of this test.
     */
    public static boolean isNotchDevice(Context context) {
        return hasFtFeature() || hasOppoNotchDefault(context);
    }

}
