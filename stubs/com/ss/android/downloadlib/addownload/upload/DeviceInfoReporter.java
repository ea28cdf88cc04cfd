// Stand-in for the downloader library's device report (com.ss.android.downloadlib, not served): device facts and, optionally, the download settings.
package com.ss.android.downloadlib.addownload.upload;

import android.os.Build;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.util.RomUtils;

import org.json.JSONObject;

public class DeviceInfoReporter {
    public static JSONObject report() {
        JSONObject json = reportWithoutSettings();
        try {
            json.put("download_settings", GlobalInfo.getDownloadSettings());
        } catch (Exception ignored) {
        }
        return json;
    }

    public static JSONObject reportWithoutSettings() {
        JSONObject json = new JSONObject();
        try {
            json.put("sdk_version", GlobalInfo.getSdkVersion());
            json.put("os_api", Build.VERSION.SDK_INT);
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("rom_name", RomUtils.getName());
        } catch (Exception ignored) {
        }
        return json;
    }
}
