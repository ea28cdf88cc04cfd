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

    /** True for an http(s) address with a host, as a report's original link must be. */
    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Uri uri = Uri.parse(text.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }

    /** The URL-decoded text (payload parts travel in URLs); null stays null. */
    public static String decode(String text) {
        return text == null ? null : Uri.decode(text);
    }
}
