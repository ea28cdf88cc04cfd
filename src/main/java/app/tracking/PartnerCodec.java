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

    /** The scene an event's content was opened in: the host's scene when given, else the category. */
    public static String getOpenScene(String category, String scene) {
        if (!TextUtils.isEmpty(scene)) {
            return scene;
        }
        return category == null ? "" : category;
    }

    /** The partner an event counts for: the config's partner, tagged with the scene as encode does. */
    public static String getPartnerType(String category, String scene) {
        return encode(scene);
    }
}
