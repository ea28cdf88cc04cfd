package sdk.video.core.common.settings;

/**
 * Told when a settings fetch ends: code 0 when new settings are in SettingsClient.settingsJson,
 * another code when the fetch failed.
 */
public interface ConfigChangeListener {
    void onNotify(int code);
}
