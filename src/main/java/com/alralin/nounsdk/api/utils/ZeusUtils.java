/*
 * Guards each Zeus plugin call behind AdSdkUtils.isPluginSdk(): when that returns false, no Zeus
 * call is made and a neutral value comes back instead, null for the application and class loader,
 * false for the loaded and installed checks, -1 for the version, and nothing for uninstall. The
 * class loader and version lookups also return null or -1 when Zeus.getPlugin finds no plugin for
 * the package name.
 */
package com.alralin.nounsdk.api.utils;

import android.app.Application;
import android.support.annotation.Nullable;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.plugin.Plugin;

public class ZeusUtils {
    @Nullable
    public static Application getAppApplication() {
        if (!AdSdkUtils.isPluginSdk()) {
            return null;
        }
        return Zeus.getAppApplication();
    }

    //插件加载判断
    public static boolean isPluginLoaded(String plugin) {
        if (!AdSdkUtils.isPluginSdk()) {
            return false;
        }
        return Zeus.isPluginLoaded(plugin);
    }

    //插件安装判断
    public static boolean isPluginInstalled(String plugin) {
        if (!AdSdkUtils.isPluginSdk()) {
            return false;
        }
        return Zeus.isPluginInstalled(plugin);
    }

    public static void unInstallPlugin(String mPluginPkg) {
        if (!AdSdkUtils.isPluginSdk()) {
            return;
        }
        Zeus.unInstallPlugin(mPluginPkg);
    }

    @Nullable
    public static ClassLoader getPluginClassLoader(String mPluginPkg) {
        if (!AdSdkUtils.isPluginSdk()) {
            return null;
        }
        Plugin plugin = Zeus.getPlugin(mPluginPkg);
        return plugin != null ? plugin.mClassLoader : null;
    }

    public static int getPluginVersion(String mPluginPkg) {
        if (!AdSdkUtils.isPluginSdk()) {
            return -1;
        }
        Plugin plugin = Zeus.getPlugin(mPluginPkg);
        return plugin != null ? plugin.getVersion() : -1;
    }
}
