/*
 * Request type that adds synchronous and asynchronous file download to HttpRequest and reports its
 * method name as DOWNLOAD.
 */
package app.net.request;

import app.net.response.NetResponse2;

import java.io.File;

public abstract class DownloadRequest implements HttpRequest<DownloadRequest> {

    public abstract NetResponse2<File, DownloadRequest> downloadFile(File file);

    public abstract void downloadFileAsync(File targetFile, NetListener<File, DownloadRequest> callback);

    @Override
    public String method() {
        return "DOWNLOAD";
    }
}
