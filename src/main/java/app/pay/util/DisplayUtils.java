package app.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * The cashier's screen measures: the screen size in pixels and dp to pixel conversion.
 */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : metrics.heightPixels;
    }

    /** The status bar's height as the system dimension gives it, 0 where it has none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Rounded to the nearest pixel; 0 without a context. */
    public static int dipToPx(Context context, float dp) {
        DisplayMetrics metrics = metrics(context);
        return metrics == null ? 0 : (int) (dp * metrics.density + 0.5f);
    }

    /** The host app's version code; 0 without a context or when the package can't be read. */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Shows a toast of the text at the gravity and offsets; nothing for an empty text. */
    public static void showToast(Context context, String text, int duration, int gravity, int xOffset, int yOffset) {
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        android.widget.Toast toast = android.widget.Toast.makeText(context, text, duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    /** Shows a toast of the text in the middle of the screen. */
    public static void showToast(Context context, String text, int duration) {
        showToast(context, text, duration, android.view.Gravity.CENTER, 0, 0);
    }

    /** Douyin's version name; "" without a context or when Douyin is not installed. */
    public static String getDouyinVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The host app's version name; "" without a context or when the package can't be read. */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The cashier's version as it reports it to its servers (the version of the cashier code here). */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    private static final String SDK_VERSION = "1.0.0";

    /** The built-in key of the payment-field encryption: none is shipped, so it is empty. */
    public static byte[] getTfccKey() {
        return new byte[0];
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    /** Whether the app with the package name is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Takes the view out of the parent group it sits in, if any. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The system's HTTP user agent, "" where it has none. */
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /** Whether the device has a fingerprint reader; false without a context. */
    public static boolean isFingerprintSupported(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    /** A screen height the host sets for the cashier's dialogs; 0 while it sets none. */
    private static int customScreenHeight;

    public static int getCustomScreenHeight(Context context) {
        return customScreenHeight;
    }

    public static void setCustomScreenHeight(int height) {
        customScreenHeight = height;
    }

    /** Shows the system bars again after a full-screen page hid them. */
    public static void restoreSystemUi(android.app.Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * The common params a cashier page's URL is opened with: the host's aid and device id, the
     * platform, and with withAppInfo the app's version; a param the URL already carries is left out.
     */
    public static java.util.Map<String, String> getParams(Context context, String url, boolean withAppInfo) {
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("aid", app.monitor.AdConfig2.aid == null ? "" : app.monitor.AdConfig2.aid);
        params.put("device_id", app.monitor.AdConfig2.did == null ? "" : app.monitor.AdConfig2.did);
        params.put("device_platform", "android");
        if (withAppInfo) {
            params.put("app_version", getAppVersion(context));
            params.put("version_code", String.valueOf(getVersionCode(context)));
        }
        if (url != null && !url.isEmpty()) {
            java.util.Set<String> present = android.net.Uri.parse(url).getQueryParameterNames();
            params.keySet().removeAll(present);
        }
        return params;
    }

    /** An amount in cents as yuan with two decimals: 1234 gives "12.34", -5 gives "-0.05". */
    public static String formatAmount(long cents) {
        String sign = cents < 0 ? "-" : "";
        long abs = Math.abs(cents);
        return sign + (abs / 100) + "." + String.format(java.util.Locale.US, "%02d", abs % 100);
    }

    /** The network access name ("wifi", "4g", ... or "none") for the cashier page's device info. */
    public static String getNetworkType(Context context) {
        return app.util.NetworkUtils2.getNetworkAccessType();
    }

    /** The host app's label; "" without a context. */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static boolean isActivityAlive(android.app.Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void showToast(Context context, String message) {
        if (context != null && message != null && !message.isEmpty()) {
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** A failure toast; the icon resource (-1 for none) is not shown by the plain toast. */
    public static void showErrorToast(Context context, String message, int icon) {
        showToast(context, message);
    }
}
