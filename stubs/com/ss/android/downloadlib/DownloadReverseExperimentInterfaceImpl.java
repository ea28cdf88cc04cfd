// Stand-in for the downloader library's experiment switch holder (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib;

import com.ss.android.download.api.DownloadReverseExperimentInterface;
import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;

public class DownloadReverseExperimentInterfaceImpl implements DownloadReverseExperimentInterface {
    @Override
    public DownloadReverseExperimentInterface setReverseExperimentValue(JSONObject extra) {
        GlobalInfo.setDownloadReverseExperimentValue(extra);
        return this;
    }
}
