package com.bytedance.ug.sdk.alvenix.api.depend;

/**
 * Told when the SDK's settings change.
 */
public interface IAlveNixSettingConfig {

    void onSettingUpdate(String settings);
}
