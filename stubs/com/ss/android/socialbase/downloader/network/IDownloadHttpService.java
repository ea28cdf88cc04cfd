// Stand-in for the downloader core's HTTP transport (com.ss.android.socialbase.downloader, not served).
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

public interface IDownloadHttpService {
    IDownloadHttpConnection downloadWithConnection(int tryTime, String url, List<HttpHeader> headers) throws IOException;
}
