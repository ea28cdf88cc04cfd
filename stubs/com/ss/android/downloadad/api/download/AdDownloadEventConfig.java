// Stand-in for the downloader library's ad event labels (com.ss.android.downloadad.api, not served).
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

import org.json.JSONObject;

public class AdDownloadEventConfig implements DownloadEventConfig {
    private String clickButtonTag;
    private String clickItemTag;
    private String clickStartLabel;
    private String clickPauseLabel;
    private String clickContinueLabel;
    private String clickInstallLabel;
    private String downloadFailedLabel;
    private String openLabel;
    private String refer;
    private boolean enableClickEvent = true;
    private boolean enableV3Event;
    private JSONObject extraJson;
    private boolean showPkgInfo;
    private boolean enableCompletedEvent;
    private boolean enableNoChargeClickEvent;

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickItemTag() {
        return clickItemTag;
    }

    @Override
    public String getClickStartLabel() {
        return clickStartLabel;
    }

    @Override
    public String getClickPauseLabel() {
        return clickPauseLabel;
    }

    @Override
    public String getClickContinueLabel() {
        return clickContinueLabel;
    }

    @Override
    public String getClickInstallLabel() {
        return clickInstallLabel;
    }

    @Override
    public String getDownloadFailedLabel() {
        return downloadFailedLabel;
    }

    @Override
    public String getOpenLabel() {
        return openLabel;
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
        return enableClickEvent;
    }

    @Override
    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    @Override
    public JSONObject getExtraJson() {
        return extraJson;
    }

    public boolean hasShowPkgInfo() {
        return showPkgInfo;
    }

    public boolean isEnableCompletedEvent() {
        return enableCompletedEvent;
    }

    public boolean isEnableNoChargeClickEvent() {
        return enableNoChargeClickEvent;
    }

    public static class Builder {
        private final AdDownloadEventConfig config = new AdDownloadEventConfig();

        public Builder setClickButtonTag(String tag) {
            config.clickButtonTag = tag;
            return this;
        }

        public Builder setClickItemTag(String tag) {
            config.clickItemTag = tag;
            return this;
        }

        public Builder setClickStartLabel(String label) {
            config.clickStartLabel = label;
            return this;
        }

        public Builder setClickPauseLabel(String label) {
            config.clickPauseLabel = label;
            return this;
        }

        public Builder setClickContinueLabel(String label) {
            config.clickContinueLabel = label;
            return this;
        }

        public Builder setClickInstallLabel(String label) {
            config.clickInstallLabel = label;
            return this;
        }

        public Builder setDownloadFailedLabel(String label) {
            config.downloadFailedLabel = label;
            return this;
        }

        public Builder setOpenLabel(String label) {
            config.openLabel = label;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enable) {
            config.enableClickEvent = enable;
            return this;
        }

        public Builder setIsEnableV3Event(boolean enable) {
            config.enableV3Event = enable;
            return this;
        }

        public Builder setExtraJson(JSONObject extraJson) {
            config.extraJson = extraJson;
            return this;
        }

        public Builder hasShowPkgInfo(boolean show) {
            config.showPkgInfo = show;
            return this;
        }

        public Builder setIsEnableCompletedEvent(boolean enable) {
            config.enableCompletedEvent = enable;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean enable) {
            config.enableNoChargeClickEvent = enable;
            return this;
        }

        public AdDownloadEventConfig build() {
            return config;
        }
    }
}
