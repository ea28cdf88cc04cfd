package app.util;

/**
 * The game SDK's user id for request parameters: the one LGUidDataUtil stored on the device, or "".
 */
public class UidUtils {
    private static final String KEY_UID = "lg_sdk_uid_local_sp";

    public static String getUid() {
        try {
            SpUtils sp = SpUtils.getInstance();
            return sp.contains(KEY_UID) ? String.valueOf(sp.getLong(KEY_UID)) : "";
        } catch (Throwable t) {
            return "";
        }
    }
}
