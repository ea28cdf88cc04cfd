// Stand-in for the downloader core's setup options (com.ss.android.socialbase.downloader, not served): the HTTP transport.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

public class DownloaderBuilder {
    private final Context context;
    private IDownloadHttpService httpService;

    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    public DownloaderBuilder httpService(IDownloadHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public IDownloadHttpService getHttpService() {
        return httpService;
    }
}
