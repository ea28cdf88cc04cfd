package com.bytedance.ug.sdk.alvenix.api.depend;

/**
 * The host's security report for a scene.
 */
public interface ISecDepend {

    void report(String scene);
}
