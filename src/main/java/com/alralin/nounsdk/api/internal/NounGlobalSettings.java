package com.alralin.nounsdk.api.internal;

import com.alralin.nounsdk.api.utils.ApiSp;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's plugin switches, as the settings of the last run stored them in the ApiSp file
 * "nounsdk_global_settings": "plugin_mode" (1 on, 0 off) and "noun_plugin_blocklist" (a JSON
 * array of plugin versions that must not run).
 */
public class NounGlobalSettings {
    private static final String SP_NAME = "nounsdk_global_settings";
    private static final NounGlobalSettings INSTANCE = new NounGlobalSettings();

    public static NounGlobalSettings getInstance() {
        return INSTANCE;
    }

    private NounGlobalSettings() {
    }

    /** Before any settings were stored this is on, as the settings' own default ("1") is. */
    public boolean getPluginMode() {
        return ApiSp.getInstance(SP_NAME).getInt("plugin_mode", 1) == 1;
    }

    /** The block-listed plugin versions; an unset or malformed list blocks none. */
    public List<String> getNounPluginBlockList() {
        List<String> versions = new ArrayList<>();
        String stored = ApiSp.getInstance(SP_NAME).getString("noun_plugin_blocklist", "");
        try {
            JSONArray array = new JSONArray(stored.isEmpty() ? "[]" : stored);
            for (int i = 0; i < array.length(); i++) {
                versions.add(String.valueOf(array.get(i)));
            }
        } catch (Exception e) {
            versions.clear();
        }
        return versions;
    }
}
