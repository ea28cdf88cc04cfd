package app.host.lucky.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import ads.manager.AlveNixConfigManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL helpers of the task pages: adding the SDK's common parameters and dropping the repeats they
 * may leave.
 */
public final class AlveNixUtils {
    private AlveNixUtils() {
    }

    /** The url with the SDK's common query parameters appended. */
    public static String dealCommonParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return AlveNixConfigManager.getInstance().appendCommonParams(url, true);
    }

    /**
     * Keeps one value per query parameter, the last one given (appended values are the current
     * ones), each at the place it first appeared.
     */
    public static String removeDuplicateParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(name, pair);
        }
        StringBuilder rebuilt = new StringBuilder();
        for (String pair : params.values()) {
            if (rebuilt.length() > 0) {
                rebuilt.append('&');
            }
            rebuilt.append(pair);
        }
        return uri.buildUpon().encodedQuery(rebuilt.toString()).build().toString();
    }
}
