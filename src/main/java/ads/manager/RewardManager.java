/*
 * Keeps the latest settings string in memory and refreshes it on demand. The value is seeded at
 * construction from shared preferences under "init_settings", defaulting to an empty string.
 */
package ads.manager;

import lucky.download.TaskExecutor;
import app.reward.task.SettingsRequest;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;

/**
 * 与settings相关的操作管理类
 */

public class RewardManager {

    /**
     * Volatile so that a value written by the request callback is visible to other threads.
     */
    private volatile String settings;

    public static RewardManager getInstance() {
        return SettingsHolder.get();
    }

    public static class SettingsHolder {
        private static RewardManager sSettings = new RewardManager();

        public static RewardManager get() {
            return sSettings;
        }
    }

    private RewardManager() {
        settings = SharePrefHelper.getInstance().getPref("init_settings", "");
    }

    /**
     * Does nothing unless init settings are enabled. Otherwise it runs a SettingsRequest through
     * TaskExecutor; on success the data goes into memory, to the config manager and to
     * SettingsStore, in that order, and a failure is only logged.
     */
    public void fetchSettings() {
        AlveNixConfigManager configManager = AlveNixConfigManager.getInstance();
        if (!configManager.isInitSettingsEnabled()) {
            return;
        }

        TaskExecutor.execute(new SettingsRequest(new SettingsRequest.SettingsCallback() {
            @Override
            public void onSuccess(String data) {
                settings = data;
                AlveNixConfigManager.getInstance().onSettingUpdate(data);
                SettingsStore.from(AlveNixConfigManager.getInstance().getContext()).save(data);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                Logger.d("PL", "update settings failed");
            }
        }));
    }
}
