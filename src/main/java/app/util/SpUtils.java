package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Named SharedPreferences of the game SDK, one instance per name.
 */
public class SpUtils {
    private static final String DEFAULT_NAME = "lg_sdk_sp";
    private static final Map<String, SpUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private SpUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SpUtils getInstance() {
        return getInstanceWithMode(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(String name) {
        return getInstanceWithMode(name, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        AppContext.init(context);
        return getInstance();
    }

    public static synchronized SpUtils getInstanceWithMode(String name, int mode) {
        if (name == null || name.isEmpty()) {
            name = DEFAULT_NAME;
        }
        SpUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SpUtils(AppContext.getContext().getSharedPreferences(name, mode));
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** Written at once (commit), for values read back right after. */
    public void commitString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
