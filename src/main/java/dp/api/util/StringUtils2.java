package dp.api.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Text helpers of the native data payloads.
 */
public class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** The URL-decoded text (payload parts travel in URLs); null stays null. */
    public static String decode(String text) {
        return text == null ? null : Uri.decode(text);
    }
}
