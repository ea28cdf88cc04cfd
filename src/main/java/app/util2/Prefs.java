package app.util2;

import com.bytedance.sdk.dp.utils.SPUtils;

/**
 * The content SDK's default preferences file (device ids it keeps: did, oaid, uuid).
 */
public final class Prefs {
    private Prefs() {
    }

    public static SPUtils getDefault() {
        return SPUtils.getInstance("ttdp_default");
    }
}
