// Stand-in for the downloader library's settings lookup (com.ss.android.downloadlib, not served): the host's download settings as a DownloadSetting.
package com.ss.android.downloadlib.utils;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

public class DownloadSettingUtils {
    public static DownloadSetting getSetting(DownloadModel model) {
        return DownloadSetting.obtain(GlobalInfo.getDownloadSettings());
    }

    public static DownloadSetting getSetting(ModelBox box) {
        return getSetting(box == null ? null : box.model);
    }

    public static boolean shouldOpenMarketBySettings(boolean defaultValue) {
        return GlobalInfo.getDownloadSettings().optInt("market_open_enable", defaultValue ? 1 : 0) == 1;
    }
}
