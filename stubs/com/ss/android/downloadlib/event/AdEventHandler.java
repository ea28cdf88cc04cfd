// Stand-in for the downloader library's event builder (com.ss.android.downloadlib, not served): turns download moments into events for the host's logger.
package com.ss.android.downloadlib.event;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.ModelManager;

import org.json.JSONObject;

public class AdEventHandler {
    private static final AdEventHandler INSTANCE = new AdEventHandler();

    public static AdEventHandler getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String tag, String label, JSONObject extra, ModelBox box) {
        if (box == null) {
            return;
        }
        sendEvent(tag, label, extra, box.model, box.event, box.controller);
    }

    public void sendEvent(String tag, String label, JSONObject extra, DownloadModel model, DownloadEventConfig config, DownloadController controller) {
        if (model == null || TextUtils.isEmpty(label)) {
            return;
        }
        JSONObject ext = ToolUtils.mergeJson(model.getExtra(), extra);
        try {
            ext.put("download_url", model.getDownloadUrl());
            ext.put("package_name", model.getPackageName());
            if (config != null && !TextUtils.isEmpty(config.getRefer())) {
                ext.put("refer", config.getRefer());
            }
        } catch (Exception ignored) {
        }
        String realTag = TextUtils.isEmpty(tag) && config != null ? config.getClickButtonTag() : tag;
        DownloadEventModel event = new DownloadEventModel.Builder()
                .setCategory("umeng")
                .setTag(realTag)
                .setLabel(label)
                .setIsAd(model.isAd())
                .setAdId(model.getId())
                .setExtValue(model.getExtraValue())
                .setExtJson(ext)
                .setV3EventName(label)
                .setV3EventParams(ext)
                .build();
        if (config != null && config.isEnableV3Event()) {
            GlobalInfo.getDownloadEventLogger().onV3Event(event);
        } else {
            GlobalInfo.getDownloadEventLogger().onEvent(event);
        }
    }

    public void sendEvent(String label, JSONObject extra, long id) {
        sendEvent(null, label, extra, ModelManager.getInstance().getModelBox(id));
    }

    public void sendClickEvent(long id, int type) {
        ModelBox box = ModelManager.getInstance().getModelBox(id);
        String label = type == 1 ? (box.event == null ? "click" : box.event.getClickItemTag()) : "click";
        sendEvent(null, TextUtils.isEmpty(label) ? "click" : label, null, box);
    }

    public void sendOpenWebEvent(String label, long id) {
        sendEvent(label, null, id);
    }

    public void sendQuickAppEvent(long id, boolean isSuccess, int funnelType) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("funnel_type", funnelType);
        } catch (Exception ignored) {
        }
        sendEvent(isSuccess ? "deeplink_quickapp_success" : "deeplink_quickapp_failed", extra, id);
    }
}
