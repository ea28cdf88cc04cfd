/*
 * Holds an app's display metadata (name, developer, version and four URLs) as plain fields and
 * converts it to and from a flat JSON object. generateAppPkgInfoJson and getAppPkgInfoObject use
 * the same JsonKey names, so a serialized object parses back with the same values, except that
 * null fields come back as empty strings. checkAppPkgInfoComplete decides whether the metadata is
 * usable before callers rely on it.
 */
package com.ss.android.downloadad.api.download;

import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;

public class AppPkgInfo {
    private String appName;
    private String developerName;
    private String versionName;
    private String permissionUrl;
    private String policyUrl;
    private String iconUrl;
    private String descUrl;

    public String getAppName() {
        return appName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public void setPolicyUrl(String privacyUrl) {
        this.policyUrl = privacyUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    /**
     * Returns true for a non-null object when either appName, developerName, versionName,
     * permissionUrl and policyUrl are all non-empty, or descUrl is empty; iconUrl is never
     * checked. For example, an object with only descUrl set gives false, while an object with
     * every field empty gives true.
     */
    public static boolean checkAppPkgInfoComplete(AppPkgInfo appPkgInfo) {
        return appPkgInfo != null &&
                ((!TextUtils.isEmpty(appPkgInfo.appName) && !TextUtils.isEmpty(appPkgInfo.developerName)
                && !TextUtils.isEmpty(appPkgInfo.versionName) && !TextUtils.isEmpty(appPkgInfo.permissionUrl)
                && !TextUtils.isEmpty(appPkgInfo.policyUrl)) || TextUtils.isEmpty(appPkgInfo.descUrl));
    }

    /**
     * Never returns null: a null argument yields an empty object, and putOpt skips null values, so
     * unset fields leave their keys out instead of writing nulls.
     */
    public static JSONObject generateAppPkgInfoJson(AppPkgInfo appPkgInfo) {
        JSONObject data = new JSONObject();
        if (appPkgInfo != null) {
            try {
                data.putOpt(JsonKey.APP_NAME, appPkgInfo.appName);
                data.putOpt(JsonKey.DEVELOPER_NAME, appPkgInfo.developerName);
                data.putOpt(JsonKey.VERSION_NAME, appPkgInfo.versionName);
                data.putOpt(JsonKey.PERMISSION_URL, appPkgInfo.permissionUrl);
                data.putOpt(JsonKey.POLICY_URL, appPkgInfo.policyUrl);
                data.putOpt(JsonKey.ICON_URL, appPkgInfo.iconUrl);
                data.putOpt(JsonKey.DESC_URL, appPkgInfo.descUrl);
            } catch (Exception e) {
                GlobalInfo.getTTMonitor()
                        .monitorException(e, "AdDownloadEventConfig appPkginfo fromJson");
            }
        }
        return data;
    }

    /**
     * json must be non-null; optString gives an empty string for a missing key, so every field of
     * the result is non-null even when the source JSON is empty.
     */
    public static AppPkgInfo getAppPkgInfoObject(JSONObject json) {
        AppPkgInfo appPkgInfo = new AppPkgInfo();
        appPkgInfo.setAppName(json.optString(JsonKey.APP_NAME));
        appPkgInfo.setDeveloperName(json.optString(JsonKey.DEVELOPER_NAME));
        appPkgInfo.setVersionName(json.optString(JsonKey.VERSION_NAME));
        appPkgInfo.setPermissionUrl(json.optString(JsonKey.PERMISSION_URL));
        appPkgInfo.setPolicyUrl(json.optString(JsonKey.POLICY_URL));
        appPkgInfo.setIconUrl(json.optString(JsonKey.ICON_URL));
        appPkgInfo.setDescUrl(json.optString(JsonKey.DESC_URL));
        return appPkgInfo;
    }

    /**
     * Shared by both serialization and parsing; renaming a key stops JSON written under the old
     * name from being read back.
     */
    public interface JsonKey {
        String APP_NAME = "app_name";
        String DEVELOPER_NAME = "developer_name";
        String VERSION_NAME = "version_name";
        String PERMISSION_URL = "permission_url";
        String POLICY_URL = "policy_url";
        String ICON_URL = "icon_url";
        String DESC_URL = "desc_url";
    }
}
