// Stand-in for the downloader library's ad download model (com.ss.android.downloadad.api, not served): a plain bean with a builder and JSON form.
package com.ss.android.downloadad.api.download;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;

import org.json.JSONObject;

public class AdDownloadModel implements DownloadModel {
    private long id;
    private long extraValue;
    private String downloadUrl;
    private String packageName;
    private String appName;
    private String appIcon;
    private String logExtra;
    private String mimeType;
    private String versionName;
    private int versionCode;
    private int callScene;
    private String complianceData;
    private boolean complianceDataFromLogExtra;
    private boolean isAd = true;
    private boolean autoInstall = true;
    private boolean distinctDir;
    private boolean orderAndShelved;
    private JSONObject extra;
    private DeepLink deepLink;
    private QuickAppModel quickAppModel;
    private String downloadHandlerTaskKey;
    private int taskKeyCallScene = -1;
    private JSONObject taskKeyObject;
    private long downloadStartDate;
    private long downloadFinishDate;
    private long installedDate;
    private int funnelType;
    private boolean fromDownloadManagement;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getName() {
        return appName;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public int getCallScene() {
        return callScene;
    }

    public void setCallScene(int callScene) {
        this.callScene = callScene;
    }

    @Override
    public String getComplianceData() {
        return complianceData;
    }

    public void setComplianceData(String complianceData) {
        this.complianceData = complianceData;
    }

    public boolean isComplianceDataFromLogExtra() {
        return complianceDataFromLogExtra;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public boolean isAutoInstall() {
        return autoInstall;
    }

    @Override
    public boolean distinctDir() {
        return distinctDir;
    }

    public void setDistinctDir(boolean distinctDir) {
        this.distinctDir = distinctDir;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    @Override
    public DeepLink getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public QuickAppModel getQuickAppModel() {
        return quickAppModel;
    }

    public boolean isOrderAndShelved() {
        return orderAndShelved;
    }

    public void setIsOrderAndShelved(boolean orderAndShelved) {
        this.orderAndShelved = orderAndShelved;
    }

    public String getDownloadHandlerTaskKey() {
        return downloadHandlerTaskKey;
    }

    public void setDownloadHandlerTaskKey(String downloadHandlerTaskKey) {
        this.downloadHandlerTaskKey = downloadHandlerTaskKey;
    }

    public int getTaskKeyCallScene() {
        return taskKeyCallScene;
    }

    public JSONObject getTaskKeyObject() {
        return taskKeyObject;
    }

    public int getFunnelType() {
        return funnelType;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    public boolean isFromDownloadManagement() {
        return fromDownloadManagement;
    }

    public void setFromDownloadManagement(boolean fromDownloadManagement) {
        this.fromDownloadManagement = fromDownloadManagement;
    }

    public long getDownloadStartDate() {
        return downloadStartDate;
    }

    public void setDownloadStartDate(long downloadStartDate) {
        this.downloadStartDate = downloadStartDate;
    }

    public long getDownloadFinishDate() {
        return downloadFinishDate;
    }

    public void setDownloadFinishDate(long downloadFinishDate) {
        this.downloadFinishDate = downloadFinishDate;
    }

    public long getInstalledDate() {
        return installedDate;
    }

    public void setInstalledDate(long installedDate) {
        this.installedDate = installedDate;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("extra_value", extraValue);
            json.put("download_url", downloadUrl);
            json.put("package_name", packageName);
            json.put("app_name", appName);
            json.put("app_icon", appIcon);
            json.put("log_extra", logExtra);
            json.put("mime_type", mimeType);
            json.put("version_name", versionName);
            json.put("version_code", versionCode);
            json.put("call_scene", callScene);
            json.put("compliance_data", complianceData);
            json.put("is_ad", isAd);
            json.put("auto_install", autoInstall);
            json.put("extra", extra);
            json.put("deep_link", deepLink == null ? null : deepLink.toJson());
        } catch (Exception ignored) {
        }
        return json;
    }

    public static AdDownloadModel fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Builder builder = new Builder()
                .setId(json.optLong("id"))
                .setExtraValue(json.optLong("extra_value"))
                .setDownloadUrl(json.optString("download_url", null))
                .setPackageName(json.optString("package_name", null))
                .setAppName(json.optString("app_name", null))
                .setAppIcon(json.optString("app_icon", null))
                .setLogExtra(json.optString("log_extra", null))
                .setMimeType(json.optString("mime_type", null))
                .setVersionName(json.optString("version_name", null))
                .setVersionCode(json.optInt("version_code"))
                .setCallScene(json.optInt("call_scene"))
                .setComplianceData(json.optString("compliance_data", null))
                .setIsAd(json.optBoolean("is_ad", true))
                .setAutoInstall(json.optBoolean("auto_install", true))
                .setExtra(json.optJSONObject("extra"))
                .setDeepLink(DeepLink.fromJson(json.optJSONObject("deep_link")));
        return builder.build();
    }

    public static class Builder {
        private final AdDownloadModel model = new AdDownloadModel();

        public Builder setId(long id) {
            model.id = id;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            model.extraValue = extraValue;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            model.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setPackageName(String packageName) {
            model.packageName = packageName;
            return this;
        }

        public Builder setAppName(String appName) {
            model.appName = appName;
            return this;
        }

        public Builder setAppIcon(String appIcon) {
            model.appIcon = appIcon;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            model.logExtra = logExtra;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            model.mimeType = mimeType;
            return this;
        }

        public Builder setVersionName(String versionName) {
            model.versionName = versionName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            model.versionCode = versionCode;
            return this;
        }

        public Builder setCallScene(int callScene) {
            model.callScene = callScene;
            return this;
        }

        public Builder setComplianceData(String complianceData) {
            model.complianceData = complianceData;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            model.isAd = isAd;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            model.autoInstall = autoInstall;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            model.extra = extra;
            return this;
        }

        public Builder setDeepLink(DeepLink deepLink) {
            model.deepLink = deepLink;
            return this;
        }

        public Builder setQuickAppModel(QuickAppModel quickAppModel) {
            model.quickAppModel = quickAppModel;
            return this;
        }

        public Builder setTaskKey(int callScene, JSONObject taskKeyObject) {
            model.taskKeyCallScene = callScene;
            model.taskKeyObject = taskKeyObject;
            return this;
        }

        public AdDownloadModel build() {
            if (TextUtils.isEmpty(model.complianceData) && !TextUtils.isEmpty(model.logExtra)) {
                try {
                    String fromLogExtra = new JSONObject(model.logExtra).optString("compliance_data", null);
                    if (!TextUtils.isEmpty(fromLogExtra)) {
                        model.complianceData = fromLogExtra;
                        model.complianceDataFromLogExtra = true;
                    }
                } catch (Exception ignored) {
                }
            }
            return model;
        }
    }
}
