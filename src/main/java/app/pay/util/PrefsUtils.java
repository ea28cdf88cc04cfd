package app.pay.util;

import android.preference.PreferenceManager;

import app.monitor.AdConfig2;

/**
 * Reads and writes the default shared preferences of the context held in AdConfig2.appContext; while it is
 * null, getters return the default and putters do nothing.
 */
public class PrefsUtils {
    
    public static int getInt(String key, int defValue) {
        if (AdConfig2.appContext == null) return defValue;
        return PreferenceManager.getDefaultSharedPreferences(AdConfig2.appContext).getInt(key, defValue);
    }
    
    public static void putInt(String key, int value) {
        if (AdConfig2.appContext == null) return;
        PreferenceManager.getDefaultSharedPreferences(AdConfig2.appContext).edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        if (AdConfig2.appContext == null) return;
        // apply() writes asynchronously, so a read right after sees the value in memory even
        // before it reaches disk.
        PreferenceManager.getDefaultSharedPreferences(AdConfig2.appContext).edit().putString(key, value).apply();
    }
    
    public static String getString(String key, String defValue) {
        if (AdConfig2.appContext == null) return defValue;
        return PreferenceManager.getDefaultSharedPreferences(AdConfig2.appContext).getString(key, defValue);
    }
    
}
