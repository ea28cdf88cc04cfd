package ads.manager;

import android.content.Context;

import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;

/**
 * Keeps the reward settings that RewardManager fetched under init_settings, where RewardManager
 * reads them back on the next start.
 */
public class SettingsStore {

    private final SharePrefHelper prefs;

    private SettingsStore(SharePrefHelper prefs) {
        this.prefs = prefs;
    }

    public static SettingsStore from(Context context) {
        return new SettingsStore(context == null ? SharePrefHelper.getInstance() : SharePrefHelper.getInstance(context));
    }

    public void save(String settings) {
        prefs.setPref(SharePrefHelper.KEY_INIT_SETTINGS, settings);
    }
}
