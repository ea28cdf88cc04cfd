/*
 * Represents an APK entry in a clean list as a CleanFolder that can carry ApkInfo.
 * BaseCleanGroup.parse picks this subclass when classify_type matches.
 */
package com.ss.android.download.api.clean;

import android.text.TextUtils;

import org.json.JSONObject;

public class ApkCleanFile extends CleanFolder {

    public static final String APK_CLEAN_FILE = "apk_clean_file";

    private ApkInfo apkInfo;

    public ApkInfo getApkInfo() {
        return apkInfo;
    }

    @Override
    public String getName() {
        // Falls back to the inherited name when there is no ApkInfo or its app name is empty.
        if (apkInfo != null && !TextUtils.isEmpty(apkInfo.getAppName())) {
            return apkInfo.getAppName();
        }
        return super.getName();
    }

    @Override
    public void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
    }

    public void setApkInfo(ApkInfo apkInfo) {
        this.apkInfo = apkInfo;
    }

    /**
     * apkInfo is neither written here nor read by parse, so it holds only in memory.
     */
    @Override
    public JSONObject toJson() {
        return super.toJson();
    }

    @Override
    public String getClassifyType() {
        return APK_CLEAN_FILE;
    }
}
