// Stand-in for the app-downloader's resume-on-launch callback (com.ss.android.socialbase.appdownloader, not served).
package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IAppDownloadLaunchResumeListener {
    void onResume(DownloadInfo downloadInfo);
}
