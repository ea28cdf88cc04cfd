/*
 * Puts the pair only when key and vaue are both non-empty; otherwise param is left untouched.
 */
package app.util2;

import android.text.TextUtils;

import java.util.Map;

public class MapUtils {
    public static void putIfNotEmpty(String key, String vaue, Map<String, String> param) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(vaue)) {
            param.put(key, vaue);
        }
    }
}
