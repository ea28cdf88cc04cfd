/*
 * Chooses plugin identifiers by whether the app runs on AndroidX or the support library, and
 * starts plugin fetching through AdManagerAdpater. The package name handed to the ad SDK and the
 * manifest meta-data name both follow isAndroidX(), while the report name also depends on the
 * plugin flag held by NounSdkInitHelper.
 */
package com.alralin.nounsdk.api.utils;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alralin.nounsdk.api.internal.NounSdkInitHelper;

public class NounSdkUtils {
    public static final String NOUNSDK_PLUGIN_ANDROIDX = "com.byted.nounsdkx";
    public static final String NOUNSDK_PLUGIN_SUPPORT = "com.byted.nounsdksp";
    public static final String ZEUS_META_ANDROIDX = "ZEUS_PLUGIN_NOUNSDKX";
    public static final String ZEUS_META_SP = "ZEUS_PLUGIN_NOUNSDKSP";

    /**
     * 开启插件化下载
     */
    public static void fetchPlugin() {
        NounLogger.d("NounSdkInstance", "Plugin mode has been opened, start fetching plugin");
        // Nothing happens without a manager; register() still returns false unless the SDK is
        // plugin-enabled, and its result is not checked here.
        AdManagerAdpater adapt = AdManagerAdpater.check() ? AdManagerAdpater.getInstance() : null;
        if (adapt != null) {
            adapt.register(new IPluginListener() {
                @Override
                public Bundle config() {
                    return NounSdkInitHelper.getPluginConfig();
                }

                @Override
                public String packageName() {
                    return getPluginPackageName();
                }

                @Override
                public void onPluginListener(int i, ClassLoader classLoader, Resources resources, Bundle bundle) {

                }
            });
        }
    }

    public static String getMetaDataName() {
        return isAndroidX() ? ZEUS_META_ANDROIDX : ZEUS_META_SP;
    }

    // 插件Id
    public static String getPluginPackageName() {
        return isAndroidX() ? NOUNSDK_PLUGIN_ANDROIDX : NOUNSDK_PLUGIN_SUPPORT;
    }

    public static String getReportName() {
        // A null flag counts as false, so the report name is "aar" until the flag is set to true.
        return (Boolean.TRUE.equals(NounSdkInitHelper.isRunningPlugin)) ? getPluginPackageName() : "aar";
    }

    // 是否androidX
    public static boolean isAndroidX() {
        // Compares the runtime class name: android.support.v7.widget.RecyclerView gives false,
        // androidx.recyclerview.widget.RecyclerView gives true.
        return RecyclerView.class.getName().contains("androidx");
    }

    /**
     * 是否是插件
     */
    public static boolean isRunningPlugin() {
        return Boolean.TRUE.equals(NounSdkInitHelper.isRunningPlugin);
    }
}
