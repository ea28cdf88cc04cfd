/*
 * The same forwarding adapter as the open listener, but for the VF SDK's TTPluginListener, passing
 * config, package name and plugin load callbacks to one shared delegate.
 */
package com.alralin.nounsdk.api.utils;

import android.content.res.Resources;
import android.os.Bundle;

import com.bykv.vk.openvk.TTPluginListener;

/**
 * 穿山甲 oppo联盟 插件化支持
 */
public class OppoPluginListener implements TTPluginListener {
    public static OppoPluginListener INSTANCE = new OppoPluginListener();

    private IPluginListener pluginListener;

    /**
     * Set this before registering; INSTANCE shares the delegate, so the last value set serves all
     * callers, and an unset delegate makes the forwarded calls throw NullPointerException.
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
        pluginListener.onPluginListener(dynamiclibType, classLoader, resources, bundle);
    }

    @Override
    public String packageName() {
        return this.pluginListener.packageName();
    }
}
