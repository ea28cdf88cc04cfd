/*
 * Stand-in for the OPPO union ad SDK's (com.bykv.vk.openvk, can't be had) manager: its version and
 * the plugin registration.
 */
package com.bykv.vk.openvk;

public interface TTVfManager {
    String getSDKVersion();

    void register(TTPluginListener listener);
}
