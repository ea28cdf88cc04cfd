// Stand-in for the downloader library's guarded activity starter (com.ss.android.download.api, not served).
package com.ss.android.download.api.config;

import android.content.Context;
import android.content.Intent;

public interface DownloadBpeaCertFactory {
    void startActivityByBpea(Context context, Intent intent, int few);
}
