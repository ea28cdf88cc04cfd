// Stand-in for the downloader library's model bundle (com.ss.android.downloadlib, not served): a download's model, event config, controller and compliance data.
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.ComplianceDataItem;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.InnerUnifyData;

import org.json.JSONObject;

public class ModelBox implements InnerUnifyData {
    public long id;
    public DownloadModel model;
    public DownloadEventConfig event;
    public DownloadController controller;
    public ComplianceDataItem complianceDataItem;

    public ModelBox() {
    }

    public ModelBox(long id, DownloadModel model, DownloadEventConfig event, DownloadController controller) {
        this.id = id;
        this.model = model;
        this.event = event;
        this.controller = controller;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public DownloadModel getModel() {
        return model;
    }

    @Override
    public String getDownloadUrl() {
        return model == null ? null : model.getDownloadUrl();
    }

    @Override
    public String getPackageName() {
        return model == null ? null : model.getPackageName();
    }

    @Override
    public int getCallScene() {
        return model == null ? 0 : model.getCallScene();
    }

    @Override
    public String getLogExtra() {
        return model == null ? null : model.getLogExtra();
    }

    @Override
    public String getWebUrl() {
        return model == null || model.getDeepLink() == null ? null : model.getDeepLink().getWebUrl();
    }

    @Override
    public boolean isAd() {
        return model != null && model.isAd();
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
    public JSONObject getExtra() {
        return model == null ? null : model.getExtra();
    }

    @Override
    public int getDownloadId() {
        return 0;
    }

    @Override
    public long getExtValue() {
        return model == null ? 0 : model.getExtraValue();
    }

    @Override
    public int getFunnelType() {
        return model instanceof AdDownloadModel ? ((AdDownloadModel) model).getFunnelType() : 0;
    }

    @Override
    public String getEventTag() {
        return event == null ? null : event.getClickButtonTag();
    }

    @Override
    public String getEventRefer() {
        return event == null ? null : event.getRefer();
    }

    @Override
    public JSONObject getEventExtra() {
        return event == null ? null : event.getExtraJson();
    }

    @Override
    public int getDownloadMode() {
        return controller == null ? 0 : controller.getDownloadMode();
    }

    @Override
    public String getOpenUrl() {
        return model == null || model.getDeepLink() == null ? null : model.getDeepLink().getOpenUrl();
    }

    @Override
    public ComplianceDataItem getComplianceItem() {
        return complianceDataItem;
    }

    @Override
    public DownloadEventConfig getEvent() {
        return event;
    }

    @Override
    public DownloadController getController() {
        return controller;
    }

    @Override
    public boolean isV3Event() {
        return event != null && event.isEnableV3Event();
    }
}
