package app.sdk.lib.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sec-uid known for each uid, kept in the app's preferences.
 */
public final class SecUidCache {
    private static volatile SecUidCache instance;
    private final SharedPreferences prefs;

    private SecUidCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("login_sec_uid_cache", Context.MODE_PRIVATE);
    }

    public static SecUidCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SecUidCache.class) {
                if (instance == null) {
                    instance = new SecUidCache(context);
                }
            }
        }
        return instance;
    }

    public void remove(String uid) {
        prefs.edit().remove(uid).apply();
    }
}
