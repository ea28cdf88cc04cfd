/*
 * Holds an APK's app name, package name, version string and icon. CleanApkType sets the name from
 * the file entry, sets package and version from PackageInfo read for the file, and never sets the
 * icon.
 */
package com.ss.android.download.api.clean;

import android.graphics.drawable.Drawable;

public class ApkInfo {

    private String mAppName;
    private String mPackageName;
    private String mVersion;
    private Drawable mIcon;

    public String getAppName() {
        return mAppName;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    public void setIcon(Drawable icon) {
        this.mIcon = icon;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }
}
