// Stand-in for the downloader library's default event labels (com.ss.android.download.api, not served).
package com.ss.android.download.api.download;

import org.json.JSONObject;

public class SimpleDownloadEventConfig implements DownloadEventConfig {
    private String refer;

    @Override
    public String getClickButtonTag() {
        return "embeded_ad";
    }

    @Override
    public String getClickItemTag() {
        return "embeded_ad";
    }

    @Override
    public String getClickStartLabel() {
        return "click_start";
    }

    @Override
    public String getClickPauseLabel() {
        return "click_pause";
    }

    @Override
    public String getClickContinueLabel() {
        return "click_continue";
    }

    @Override
    public String getClickInstallLabel() {
        return "click_install";
    }

    @Override
    public String getDownloadFailedLabel() {
        return "download_failed";
    }

    @Override
    public String getOpenLabel() {
        return "click_open";
    }

    @Override
    public String getRefer() {
        return refer;
    }

    @Override
    public void setRefer(String refer) {
        this.refer = refer;
    }

    @Override
    public boolean isEnableClickEvent() {
        return true;
    }

    @Override
    public boolean isEnableV3Event() {
        return false;
    }

    @Override
    public JSONObject getExtraJson() {
        return null;
    }
}
