// Stand-in for the downloader library's download model (com.ss.android.download.api, not served): what to download and how to report it.
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.download.api.model.QuickAppModel;

import org.json.JSONObject;

public interface DownloadModel {
    long getId();

    long getExtraValue();

    String getDownloadUrl();

    String getPackageName();

    String getName();

    String getAppIcon();

    String getLogExtra();

    String getMimeType();

    String getVersionName();

    int getVersionCode();

    int getCallScene();

    String getComplianceData();

    boolean isAd();

    boolean isAutoInstall();

    boolean distinctDir();

    JSONObject getExtra();

    DeepLink getDeepLink();

    QuickAppModel getQuickAppModel();

    JSONObject toJson();
}
