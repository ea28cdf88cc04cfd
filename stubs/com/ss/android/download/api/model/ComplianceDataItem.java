// Stand-in for the downloader library's compliance data of a model (com.ss.android.download.api, not served): parsed from the model's compliance JSON.
package com.ss.android.download.api.model;

import org.json.JSONObject;

public class ComplianceDataItem {
    private int downloadUniform;
    private int marketDownload;
    private String bizType;
    private int appStorePermit;

    public ComplianceDataItem(String complianceData) {
        try {
            JSONObject json = new JSONObject(complianceData);
            downloadUniform = json.optInt("download_uniform");
            marketDownload = json.optInt("market_download");
            bizType = json.optString("biz_type", null);
            appStorePermit = json.optInt("appstore_permit");
        } catch (Exception ignored) {
        }
    }

    public int getDownloadUniform() {
        return downloadUniform;
    }

    public String getBizType() {
        return bizType;
    }

    public int getAppStorePermit() {
        return appStorePermit;
    }

    public int getMarketDownload() {
        return marketDownload;
    }
}
