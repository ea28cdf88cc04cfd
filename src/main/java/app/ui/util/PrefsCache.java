/*
 * Wraps SharedPreferences files opened in private mode, keeping one wrapper per file name in a
 * static map. Callers get a wrapper with getInstance or getDefault, which uses a fixed file name,
 * and then read and write int and string values through it. Writes go through apply, so reads see
 * a new value at once while the disk write happens in the background.
 */
package app.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefsCache {
    private static Map<String, PrefsCache> instances = new HashMap();
    private SharedPreferences prefs = null;

    private PrefsCache(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsCache getDefault(Context context) {
        return getInstance(context, "ug_pendant_view.prefs");
    }

    /**
     * The map is checked again under the class lock so two callers cannot create two wrappers for
     * one name. The context is used only when the wrapper is first created.
     */
    public static PrefsCache getInstance(Context context, String prefsName) {
        PrefsCache instance = instances.get(prefsName);
        if (instance == null) {
            synchronized (PrefsCache.class) {
                instance = instances.get(prefsName);
                if (instance == null) {
                    instance = new PrefsCache(context, prefsName);
                    instances.put(prefsName, instance);
                }
            }
        }
        return instance;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply returns nothing, so a failed disk write is not reported to the caller.
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
