// Stand-in for the downloader library's stored download record (com.ss.android.downloadad.api, not served): what was downloaded for which ad, kept across runs as JSON.
package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.ComplianceDataItem;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;

import org.json.JSONObject;

public class NativeDownloadModel implements InnerUnifyData {
    private long id;
    private long extValue;
    private int downloadId;
    private String downloadUrl;
    private String packageName;
    private String appName;
    private String logExtra;
    private String webUrl;
    private String originMimeType;
    private String versionName;
    private int versionCode;
    private int callScene;
    private boolean isAd = true;
    private long jumpInstallTime;
    private long downloadStartDate;
    private long downloadFinishDate;
    private long clickDownloadTime;
    private long clickDownloadSize;
    private int hasDoInstallation;
    private String downloadHandlerTaskKey;
    private String clickButtonTag;
    private String refer;
    private JSONObject extra;
    private transient DownloadModel model;

    public NativeDownloadModel() {
    }

    public NativeDownloadModel(DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, int downloadId) {
        this.model = model;
        this.downloadId = downloadId;
        this.clickDownloadTime = System.currentTimeMillis();
        if (model != null) {
            id = model.getId();
            extValue = model.getExtraValue();
            downloadUrl = model.getDownloadUrl();
            packageName = model.getPackageName();
            appName = model.getName();
            logExtra = model.getLogExtra();
            versionName = model.getVersionName();
            versionCode = model.getVersionCode();
            callScene = model.getCallScene();
            isAd = model.isAd();
            extra = model.getExtra();
            originMimeType = model.getMimeType();
            if (model.getDeepLink() != null) {
                webUrl = model.getDeepLink().getWebUrl();
            }
            if (model instanceof AdDownloadModel) {
                downloadHandlerTaskKey = ((AdDownloadModel) model).getDownloadHandlerTaskKey();
            }
        }
        if (eventConfig != null) {
            clickButtonTag = eventConfig.getClickButtonTag();
            refer = eventConfig.getRefer();
        }
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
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

    public String getAppName() {
        return appName;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getOriginMimeType() {
        return originMimeType;
    }

    public void setOriginMimeType(String originMimeType) {
        this.originMimeType = originMimeType;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public int getCallScene() {
        return callScene;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    public long getJumpInstallTime() {
        return jumpInstallTime;
    }

    public void setJumpInstallTime(long jumpInstallTime) {
        this.jumpInstallTime = jumpInstallTime;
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

    public long getClickDownloadTime() {
        return clickDownloadTime;
    }

    public long getClickDownloadSize() {
        return clickDownloadSize;
    }

    public void setClickDownloadSize(long clickDownloadSize) {
        this.clickDownloadSize = clickDownloadSize;
    }

    public boolean hasDoInstallation() {
        return hasDoInstallation == 1;
    }

    public void setHasDoInstallation(int hasDoInstallation) {
        this.hasDoInstallation = hasDoInstallation;
    }

    public String getDownloadHandlerTaskKey() {
        return downloadHandlerTaskKey;
    }

    /** The model this record was made from, or one rebuilt from the stored fields. */
    @Override
    public DownloadModel getModel() {
        if (model == null) {
            model = generateDownloadModel();
        }
        return model;
    }

    public AdDownloadModel generateDownloadModel() {
        AdDownloadModel.Builder builder = new AdDownloadModel.Builder()
                .setId(id)
                .setExtraValue(extValue)
                .setDownloadUrl(downloadUrl)
                .setPackageName(packageName)
                .setAppName(appName)
                .setLogExtra(logExtra)
                .setMimeType(originMimeType)
                .setVersionName(versionName)
                .setVersionCode(versionCode)
                .setCallScene(callScene)
                .setIsAd(isAd)
                .setExtra(extra);
        if (webUrl != null) {
            builder.setDeepLink(new DeepLink(null, webUrl, null));
        }
        AdDownloadModel result = builder.build();
        result.setDownloadStartDate(downloadStartDate);
        result.setDownloadFinishDate(downloadFinishDate);
        result.setDownloadHandlerTaskKey(downloadHandlerTaskKey);
        return result;
    }

    public AdDownloadController generateDownloadController() {
        return new AdDownloadController.Builder().build();
    }

    public AdDownloadEventConfig generateEventConfig() {
        AdDownloadEventConfig config = new AdDownloadEventConfig.Builder().setClickButtonTag(clickButtonTag).build();
        config.setRefer(refer);
        return config;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("ext_value", extValue);
            json.put("download_id", downloadId);
            json.put("download_url", downloadUrl);
            json.put("package_name", packageName);
            json.put("app_name", appName);
            json.put("log_extra", logExtra);
            json.put("web_url", webUrl);
            json.put("origin_mime_type", originMimeType);
            json.put("version_name", versionName);
            json.put("version_code", versionCode);
            json.put("call_scene", callScene);
            json.put("is_ad", isAd);
            json.put("jump_install_time", jumpInstallTime);
            json.put("download_start_date", downloadStartDate);
            json.put("download_finish_date", downloadFinishDate);
            json.put("click_download_time", clickDownloadTime);
            json.put("click_download_size", clickDownloadSize);
            json.put("has_do_installation", hasDoInstallation);
            json.put("task_key", downloadHandlerTaskKey);
            json.put("click_button_tag", clickButtonTag);
            json.put("refer", refer);
            json.put("extra", extra);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static NativeDownloadModel fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        NativeDownloadModel model = new NativeDownloadModel();
        model.id = json.optLong("id");
        model.extValue = json.optLong("ext_value");
        model.downloadId = json.optInt("download_id");
        model.downloadUrl = json.optString("download_url", null);
        model.packageName = json.optString("package_name", null);
        model.appName = json.optString("app_name", null);
        model.logExtra = json.optString("log_extra", null);
        model.webUrl = json.optString("web_url", null);
        model.originMimeType = json.optString("origin_mime_type", null);
        model.versionName = json.optString("version_name", null);
        model.versionCode = json.optInt("version_code");
        model.callScene = json.optInt("call_scene");
        model.isAd = json.optBoolean("is_ad", true);
        model.jumpInstallTime = json.optLong("jump_install_time");
        model.downloadStartDate = json.optLong("download_start_date");
        model.downloadFinishDate = json.optLong("download_finish_date");
        model.clickDownloadTime = json.optLong("click_download_time");
        model.clickDownloadSize = json.optLong("click_download_size");
        model.hasDoInstallation = json.optInt("has_do_installation");
        model.downloadHandlerTaskKey = json.optString("task_key", null);
        model.clickButtonTag = json.optString("click_button_tag", null);
        model.refer = json.optString("refer", null);
        model.extra = json.optJSONObject("extra");
        return model;
    }

    @Override
    public boolean hasShowPkgInfo() {
        return false;
    }

    @Override
    public JSONObject getParamsJson() {
        return getExtra();
    }

    @Override
    public JSONObject getAppPkgInfo() {
        return null;
    }

    @Override
    public java.util.List<String> getClickTrackUrl() {
        return new java.util.ArrayList<>();
    }

    @Override
    public int getDownloadScene() {
        return 0;
    }

    @Override
    public Object getExtraEventObject() {
        return null;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return com.ss.android.downloadlib.addownload.GlobalInfo.getDownloadSettings();
    }

    @Override
    public boolean enableNewActivity() {
        return false;
    }

    @Override
    public long getExtValue() {
        return extValue;
    }

    @Override
    public int getFunnelType() {
        return 0;
    }

    @Override
    public String getEventTag() {
        return clickButtonTag;
    }

    @Override
    public String getEventRefer() {
        return refer;
    }

    @Override
    public JSONObject getEventExtra() {
        return null;
    }

    @Override
    public int getDownloadMode() {
        return 0;
    }

    @Override
    public String getOpenUrl() {
        return null;
    }

    @Override
    public ComplianceDataItem getComplianceItem() {
        return null;
    }

    @Override
    public DownloadEventConfig getEvent() {
        return generateEventConfig();
    }

    @Override
    public DownloadController getController() {
        return generateDownloadController();
    }

    @Override
    public boolean isV3Event() {
        return false;
    }

    public boolean isEnableDownloadHandlerTaskKey() {
        return downloadHandlerTaskKey != null && !downloadHandlerTaskKey.isEmpty();
    }
}
