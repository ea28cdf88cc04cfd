// Stand-in for the downloader core's open HTTP answer (com.ss.android.socialbase.downloader, not served).
package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

public interface IDownloadHttpConnection {
    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;

    String getResponseHeaderField(String name);

    void cancel();

    void end();
}
