// Stand-in for the downloader library's host hooks for the app downloader (com.ss.android.downloadlib, not served): downloads go to the app's files/downloads folder.
package com.ss.android.downloadlib.downloader;

import android.content.Context;

import com.ss.android.socialbase.appdownloader.depend.IAppDownloadDepend;

import java.io.File;

public class NewDownloadDepend implements IAppDownloadDepend {
    @Override
    public String getDownloadDir(Context context) {
        return new File(context.getFilesDir(), "ad_downloads").getAbsolutePath();
    }
}
