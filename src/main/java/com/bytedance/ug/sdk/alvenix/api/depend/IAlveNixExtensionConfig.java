package com.bytedance.ug.sdk.alvenix.api.depend;

/**
 * Told when a task activates an extension of the host.
 */
public interface IAlveNixExtensionConfig {

    void activate(String key, int taskType);
}
