// Stand-in for the downloader library's event labels of a download (com.ss.android.download.api, not served).
package com.ss.android.download.api.download;

import org.json.JSONObject;

public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickItemTag();

    String getClickStartLabel();

    String getClickPauseLabel();

    String getClickContinueLabel();

    String getClickInstallLabel();

    String getDownloadFailedLabel();

    String getOpenLabel();

    String getRefer();

    void setRefer(String refer);

    boolean isEnableClickEvent();

    boolean isEnableV3Event();

    JSONObject getExtraJson();
}
