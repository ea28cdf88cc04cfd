/*
 * Static entry point that forwards every call to one HttpRequestFactory, an HttpClientImpl created
 * when the class loads. Request creation, initialization, cancellation, and common headers and
 * parameters all go through that one instance, so every caller shares the same headers and
 * parameters. Each wrapper passes its arguments through unchanged and returns the factory's result
 * as is.
 */
package app.net3;

import android.content.Context;

import app.net.request.DownloadRequest;
import app.net.request.GetRequest;
import app.net.request.HeadRequest;
import app.net.request.HttpRequestFactory;
import app.net.request.PostRequest;
import app.net.request.TraceRequest;

import java.util.Map;

public class ApiFacade {
    /**
     * Public and static, so code can also call the factory directly and bypass these wrappers; it
     * is the same object either way.
     */
    public static final HttpRequestFactory delegate = new HttpClientImpl();

    /**
     * Each method builds a request of the matching HTTP kind for the given string.
     */
    public static DownloadRequest download(String url) {
        return ApiFacade.delegate.download(url);
    }

    public static GetRequest get(String url) {
        return ApiFacade.delegate.get(url);
    }

    public static HeadRequest head(String url) {
        return ApiFacade.delegate.head(url);
    }

    public static PostRequest post(String url) {
        return ApiFacade.delegate.post(url);
    }

    public static TraceRequest trace(String url) {
        return ApiFacade.delegate.trace(url);
    }

    public static void init(Context context, String str) {
        ApiFacade.delegate.initialize(context, str);
    }

    /**
     * Forwards to cancel on the factory.
     */
    public static void cancelRequest(String tag) {
        // Requests are matched by the tag string alone; what a tag maps to is decided by the
        // factory.
        ApiFacade.delegate.cancel(tag);
    }
    public static void cancelAll() {
        ApiFacade.delegate.cancelAll();
    }

    public static void putHeader(String name, String value) {
        ApiFacade.delegate.setCommonHeader(name, value);
    }

    /**
     * Returns whatever map the factory exposes, with no copy made here.
     */
    public static Map<String, String> getHeaders(){
        return ApiFacade.delegate.getCommonHeaders();
    }

    public static Map<String, String> getParams() {
        return ApiFacade.delegate.getCommonParams();
    }

    public static void putParam(String name, String value) {
        ApiFacade.delegate.setCommonParam(name, value);
    }

}
