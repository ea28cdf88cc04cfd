/*
 * Registers a caller's plugin callback with the bundled ad SDK, using the VF manager when an Oppo
 * class is present and the TTAd manager otherwise. Callers first use check() to confirm that the
 * matching manager exists, then call register(), which puts the caller's listener on a shared
 * singleton and hands that singleton to the manager.
 */
package com.alralin.nounsdk.api.utils;

import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * @desc 穿山甲、oppo 联盟
 */
public class AdManagerAdpater {
    // check adManager
    public static boolean check() {
        // Uses the same branch as register(), so true means the manager that register() will use
        // is non-null.
        if (!AdSdkUtils.isAdSdkExist()) {
            return false;
        }
        if (AdSdkUtils.isOppo()) {
            return TTVfSdk.getVfManager() != null;
        }
        return TTAdSdk.getAdManager() != null;
    }

    public static AdManagerAdpater getInstance() {
        return new AdManagerAdpater();
    }

    private boolean registerOpen(IPluginListener pluginListener) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager != null) {
            // The delegate is set first so the singleton already forwards to it when the manager
            // receives it.
            OpenPluginListener.INSTANCE.setPluginListener(pluginListener);
            adManager.register(OpenPluginListener.INSTANCE);
            return true;
        }
        return false;
    }

    private boolean registerOppo(IPluginListener pluginListener) {
        TTVfManager vfManager = TTVfSdk.getVfManager();
        if (vfManager != null) {
            OppoPluginListener.INSTANCE.setPluginListener(pluginListener);
            vfManager.register(OppoPluginListener.INSTANCE);
            return true;
        }
        return false;
    }

    public boolean register(IPluginListener pluginListener) {
        if (!AdSdkUtils.isPluginSdk()) {
            return false;
        }
        if (AdSdkUtils.isOppo()) {
            return registerOppo(pluginListener);
        }
        return registerOpen(pluginListener);
    }
}
