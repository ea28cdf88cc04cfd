/*
 * Adapts the caller's IPluginListener to the open SDK's TTPluginListener by passing each callback
 * to a delegate held in one shared instance.
 */
package com.alralin.nounsdk.api.utils;

import android.content.res.Resources;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTPluginListener;

/**
 * 穿山甲 插件化支持
 */
public class OpenPluginListener implements TTPluginListener {
    public static OpenPluginListener INSTANCE = new OpenPluginListener();

    private IPluginListener pluginListener;

    /**
     * Must be called before the SDK uses INSTANCE, because with no delegate each forwarded call
     * throws NullPointerException; a later call replaces the delegate for every registration.
     */
    public void setPluginListener(IPluginListener pluginListener) {
        this.pluginListener = pluginListener;
    }

    @Override
    public Bundle config() {
        return this.pluginListener.config();
    }

    @Override
    public void onPluginListener(int dynamiclibType, ClassLoader classLoader, Resources resources, Bundle bundle) {
        this.pluginListener.onPluginListener(dynamiclibType, classLoader, resources, bundle);
    }

    @Override
    public String packageName() {
        return this.pluginListener.packageName();
    }
}
