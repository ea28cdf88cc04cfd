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

    /** The scene a content page was opened from: the source when there is one, else its category. */
    public static String getOpenScene(String category, String source) {
        return TextUtils.isEmpty(source) ? (category == null ? "" : category) : source;
    }

    /** The partner the events of a content page count for: the partner tagged with its category. */
    public static String getPartnerType(String category, String source) {
        return encode(category);
    }
}
