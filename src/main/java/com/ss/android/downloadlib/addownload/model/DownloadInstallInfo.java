/*
 * Holds a download task's package, version and extra data together with an install status code,
 * and writes part of that state to JSON. DownloadInstallHelper writes the status, and isInstall
 * and isNeedUpgrade read it.
 */
package com.ss.android.downloadlib.addownload.model;

import org.json.JSONObject;

public class DownloadInstallInfo {
    /**
     * Status codes stored in mInstallStatus: 0 is the initial value and matches neither check
     * below, 1 counts as installed, and 2 as needing an upgrade.
     */
    public static int DOWNLOAD_INSTALL_DEFAULT = 0;
    public static int DOWNLOAD_INSTALL_NORMAL = 1;
    public static int DOWNLOAD_INSTALL_UPGRADE = 2;
    private int mInstallStatus = DOWNLOAD_INSTALL_DEFAULT;
    private long mDownloadTaskId = 0;
    private JSONObject mDownloadExtraObject = null;
    private int mVersionCode = 0;
    private String mVersionName = "";
    private String mAppPackageName = "";

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public int getInstallStatus() {
        return mInstallStatus;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public JSONObject getmDownloadExtraObject() {
        return mDownloadExtraObject;
    }

    public long getmDownloadTaskId() {
        return mDownloadTaskId;
    }

    /**
     * True only when the status equals DOWNLOAD_INSTALL_NORMAL; an upgrade status makes this
     * false.
     */
    public boolean isInstall(){
        return mInstallStatus == DOWNLOAD_INSTALL_NORMAL;
    }

    public boolean isNeedUpgrade(){
        return mInstallStatus == DOWNLOAD_INSTALL_UPGRADE;
    }

    /**
     * Setters return this, so an instance can be filled in one chain.
     */
    public DownloadInstallInfo setAppPackageName(String mAppPackageName) {
        this.mAppPackageName = mAppPackageName;
        return this;
    }

    public DownloadInstallInfo setDownloadExtraObject(JSONObject mDownloadExtraObject) {
        this.mDownloadExtraObject = mDownloadExtraObject;
        return this;
    }

    public DownloadInstallInfo setDownloadTaskId(long mDownloadTaskId) {
        this.mDownloadTaskId = mDownloadTaskId;
        return this;
    }

    public DownloadInstallInfo setInstallStatus(int mInstallStatus) {
        this.mInstallStatus = mInstallStatus;
        return this;
    }

    public DownloadInstallInfo setVersionCode(int mVersionCode) {
        this.mVersionCode = mVersionCode;
        return this;
    }

    public DownloadInstallInfo setVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
        return this;
    }

    /**
     * Writes only the status, task id and extra object, leaving out the package and version
     * fields. A null extra object is omitted because JSONObject.put with null removes the key, and
     * an exception leaves whatever was written before it.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mInstallStatus", mInstallStatus);
            jsonObject.put("mDownloadTaskId", mDownloadTaskId);
            jsonObject.put("mDownloadExtraObject", mDownloadExtraObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
