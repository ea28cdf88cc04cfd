package app.util;

import android.os.Environment;

/**
 * State of the shared external storage.
 */
public class StorageUtil {

    public static String getState() {
        String state = Environment.getExternalStorageState();
        return state == null ? Environment.MEDIA_UNKNOWN : state;
    }

    public static String getExternalStorageState() {
        return getState();
    }
}
