/*
 * Stand-in for the plugin framework com.bytedance.pangle ("Zeus"), which can't be had: a registry
 * of installed plugins in this process. Nothing can be downloaded here, so none gets installed and
 * the SDK runs its bundled code; loading a plugin is taking its class loader.
 */
package com.bytedance.pangle;

import android.app.Application;

import com.bytedance.pangle.plugin.Plugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Zeus {
    private static final Map<String, Plugin> installed = new HashMap<>();
    private static final Set<String> loaded = new HashSet<>();

    private Zeus() {
    }

    /** The host application, from the running activity thread; null when none is running. */
    public static Application getAppApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getMethod("currentApplication");
            return (Application) current.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized boolean isPluginInstalled(String pkg) {
        return installed.containsKey(pkg);
    }

    public static synchronized boolean isPluginLoaded(String pkg) {
        return loaded.contains(pkg);
    }

    /** The installed plugin, marked loaded; null when it is not installed. */
    public static synchronized Plugin getPlugin(String pkg) {
        Plugin plugin = installed.get(pkg);
        if (plugin != null) {
            loaded.add(pkg);
        }
        return plugin;
    }

    public static synchronized void unInstallPlugin(String pkg) {
        installed.remove(pkg);
        loaded.remove(pkg);
    }
}
