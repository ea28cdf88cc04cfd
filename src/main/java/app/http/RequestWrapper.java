/*
 * Wraps an HttpRequest with token, region, channel, scheme, host and key fields, plus a retry
 * counter starting at zero.
 */
package app.http;

public class RequestWrapper {
    public String  token;
    public String region;
    public String channel;
    public String scheme;
    public String host;
    public HttpRequest request;
    public String key;
    public int retryCount=0;

    public RequestWrapper(HttpRequest request) {
        this.request=request;
    }
}
