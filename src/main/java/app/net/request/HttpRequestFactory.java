/*
 * Abstract entry point for building requests. An implementation is set up with an Android Context
 * and a base URL, holds headers and parameters shared across requests, and creates one request
 * object per verb or download path. Pending requests can be cancelled by tag or all at once.
 */
package app.net.request;

import android.content.Context;

import java.util.Map;

public abstract class HttpRequestFactory {

    public abstract void initialize(Context context, String baseUrl);

    /**
     * The tag here is a String, while NetRequest.setTag accepts any Object.
     */
    public abstract void cancel(String tag);

    /**
     * 设置公共的Header内容
     */
    public abstract void setCommonHeader(String key, String value);

    /**
     * 设置公共的参数内容
     */
    public abstract void setCommonParam(String key, String value);

    public abstract Map<String, String> getCommonParams();

    public abstract Map<String, String> getCommonHeaders();


    public abstract GetRequest get(String url);

    /**
     * post请求
     */
    public abstract PostRequest post(String url);

    /**
     * head请求
     */
    public abstract HeadRequest head(String url);

    /**
     * trace请求
     */
    public abstract TraceRequest trace(String url);

    /**
     * 文件下载
     */
    public abstract DownloadRequest download(String path);

    public abstract void cancelAll();

}
