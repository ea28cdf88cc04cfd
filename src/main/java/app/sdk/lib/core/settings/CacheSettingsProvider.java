package app.sdk.lib.core.settings;

import org.json.JSONObject;

/**
 * Gives the login-record cache settings (such as "max_cache"), or null when there are none.
 */
public interface CacheSettingsProvider {
    JSONObject getSettings();
}
