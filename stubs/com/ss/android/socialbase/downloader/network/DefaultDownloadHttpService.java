// Stand-in for the downloader core's default HTTP transport (com.ss.android.socialbase.downloader, not served): HttpURLConnection.
package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DefaultDownloadHttpService implements IDownloadHttpService {
    @Override
    public IDownloadHttpConnection downloadWithConnection(int tryTime, String url, List<HttpHeader> headers) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (HttpHeader header : headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
        }
        connection.connect();
        return new IDownloadHttpConnection() {
            @Override
            public InputStream getInputStream() throws IOException {
                return connection.getInputStream();
            }

            @Override
            public int getResponseCode() throws IOException {
                return connection.getResponseCode();
            }

            @Override
            public String getResponseHeaderField(String name) {
                return connection.getHeaderField(name);
            }

            @Override
            public void cancel() {
                connection.disconnect();
            }

            @Override
            public void end() {
                connection.disconnect();
            }
        };
    }
}
