/*
 * Stand-in for the plugin framework's (com.bytedance.pangle, "Zeus") plugin record, which can't
 * be had: one installed plugin, its package name, version and class loader.
 */
package com.bytedance.pangle.plugin;

public class Plugin {
    public final String mPkgName;
    public final int mVersionCode;
    public final ClassLoader mClassLoader;

    public Plugin(String pkgName, int versionCode, ClassLoader classLoader) {
        mPkgName = pkgName;
        mVersionCode = versionCode;
        mClassLoader = classLoader;
    }

    public int getVersion() {
        return mVersionCode;
    }
}
