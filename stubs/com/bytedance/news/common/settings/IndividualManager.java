/*
 * Stand-in for the settings SDK's per-app manager (com.bytedance.news.common.settings, can't be
 * had): one manager a name; an update runs the host's request service on the config's executor
 * and keeps the app settings of a successful response (in the SharedPreferences
 * "settings_<name>").
 */
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class IndividualManager {
    private static final Map<String, IndividualManager> MANAGERS = new HashMap<>();

    private final String name;
    private final AtomicBoolean updating = new AtomicBoolean(false);
    private SettingsConfig config;

    private IndividualManager(String name) {
        this.name = name;
    }

    public static synchronized IndividualManager obtainManager(String name) {
        IndividualManager manager = MANAGERS.get(name);
        if (manager == null) {
            manager = new IndividualManager(name);
            MANAGERS.put(name, manager);
        }
        return manager;
    }

    /** The first config is kept; later calls change nothing. */
    public synchronized void init(SettingsConfigProvider provider) {
        if (config == null) {
            config = provider.getConfig();
        }
    }

    /**
     * Asks the request service for the settings; an update asked while another runs is dropped
     * unless flush is set.
     */
    public void updateSettings(boolean flush) {
        final SettingsConfig config = this.config;
        if (config == null || config.requestService == null) {
            return;
        }
        if (!updating.compareAndSet(false, true) && !flush) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = config.requestService.l();
                    if (response != null && response.success && response.settingsData != null) {
                        save(config.context, response.settingsData.getAppSettings());
                    }
                } finally {
                    updating.set(false);
                }
            }
        };
        if (config.executor != null) {
            config.executor.execute(task);
        } else {
            new Thread(task, "settings-" + name).start();
        }
    }

    private void save(Context context, JSONObject settings) {
        if (settings == null) {
            return;
        }
        if (context != null) {
            context.getSharedPreferences("settings_" + name, Context.MODE_PRIVATE).edit()
                    .putString("app_settings", settings.toString()).apply();
        }
    }
}
