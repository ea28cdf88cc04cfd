// Stand-in for the app-downloader's host hooks (com.ss.android.socialbase.appdownloader, not served): where downloads are saved.
package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

public interface IAppDownloadDepend {
    String getDownloadDir(Context context);
}
