// Stand-in for the app-downloader's task description (com.ss.android.socialbase.appdownloader, not served).
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.util.List;

public class AppTaskBuilder {
    private final Context context;
    private final String url;
    private String name;
    private String title;
    private String savePath;
    private String mimeType;
    private String packageName;
    private String extra;
    private boolean onlyWifi;
    private List<HttpHeader> headers;
    private IDownloadListener mainThreadListener;

    public AppTaskBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public AppTaskBuilder name(String name) {
        this.name = name;
        return this;
    }

    public AppTaskBuilder title(String title) {
        this.title = title;
        return this;
    }

    public AppTaskBuilder savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public AppTaskBuilder mimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public AppTaskBuilder packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AppTaskBuilder extra(String extra) {
        this.extra = extra;
        return this;
    }

    public AppTaskBuilder onlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    public AppTaskBuilder headers(List<HttpHeader> headers) {
        this.headers = headers;
        return this;
    }

    public AppTaskBuilder mainThreadListener(IDownloadListener listener) {
        this.mainThreadListener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public IDownloadListener getMainThreadListener() {
        return mainThreadListener;
    }
}
