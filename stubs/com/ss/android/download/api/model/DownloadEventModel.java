// Stand-in for the downloader library's event record (com.ss.android.download.api, not served): one ad or v3 event handed to the host's logger.
package com.ss.android.download.api.model;

import org.json.JSONObject;

public class DownloadEventModel {
    private String category;
    private String tag;
    private String label;
    private boolean isAd;
    private long adId;
    private long extValue;
    private JSONObject extJson;
    private String v3EventName;
    private JSONObject v3EventParams;

    public String getCategory() {
        return category;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public boolean isAd() {
        return isAd;
    }

    public long getAdId() {
        return adId;
    }

    public long getExtValue() {
        return extValue;
    }

    public JSONObject getExtJson() {
        return extJson;
    }

    public String getV3EventName() {
        return v3EventName;
    }

    public JSONObject getV3EventParams() {
        return v3EventParams;
    }

    @Override
    public String toString() {
        return "DownloadEventModel{tag=" + tag + ", label=" + label + ", adId=" + adId + ", ext=" + extJson + "}";
    }

    public static class Builder {
        private final DownloadEventModel model = new DownloadEventModel();

        public Builder setCategory(String category) {
            model.category = category;
            return this;
        }

        public Builder setTag(String tag) {
            model.tag = tag;
            return this;
        }

        public Builder setLabel(String label) {
            model.label = label;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            model.isAd = isAd;
            return this;
        }

        public Builder setAdId(long adId) {
            model.adId = adId;
            return this;
        }

        public Builder setExtValue(long extValue) {
            model.extValue = extValue;
            return this;
        }

        public Builder setExtJson(JSONObject extJson) {
            model.extJson = extJson;
            return this;
        }

        public Builder setV3EventName(String name) {
            model.v3EventName = name;
            return this;
        }

        public Builder setV3EventParams(JSONObject params) {
            model.v3EventParams = params;
            return this;
        }

        public DownloadEventModel build() {
            return model;
        }
    }
}
