package com.bytedance.ug.sdk.alvenix.api.depend;

import org.json.JSONObject;

/**
 * Told when a task's red dot changes.
 */
public interface IAlveNixRedDotConfig {

    void updateRedDot(String redDot, JSONObject data);
}
