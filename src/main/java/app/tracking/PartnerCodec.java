package app.tracking;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;

/**
 * The "partner" request parameter: the partner from the SDK config, tagged with the scene key that
 * sends the request when there is one.
 */
public class PartnerCodec {
    private PartnerCodec() {
    }

    public static String encode(String sceneKey) {
        String partner = DevInfo.sPartner == null ? "" : DevInfo.sPartner;
        return TextUtils.isEmpty(sceneKey) ? partner : partner + "_" + sceneKey;
    }
}
