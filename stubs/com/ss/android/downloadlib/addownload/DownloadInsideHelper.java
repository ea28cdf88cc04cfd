// Stand-in for the downloader library's in-house flags (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.addownload;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.exception.TTDownloaderMonitor;

public class DownloadInsideHelper {
    /** A game-union live-room download carries "is_game_union_live": 1 in its extra. */
    public static boolean isGameUnionLive(DownloadModel model) {
        return model != null && model.getExtra() != null && model.getExtra().optInt("is_game_union_live") == 1;
    }

    public static void processWhenWebUrlNull() {
        TTDownloaderMonitor.inst().monitorDataError("web_url is null when jumping to the detail page");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
