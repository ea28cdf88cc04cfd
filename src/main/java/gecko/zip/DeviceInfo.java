package gecko.zip;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with update checks: the system's Android id.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
