package dp.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Device facts the content requests send.
 */
public class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 1 for a phone, 2 for a tablet (large or bigger screen). */
    public static int getClientType(Context context) {
        if (context == null) {
            return 1;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }
}
