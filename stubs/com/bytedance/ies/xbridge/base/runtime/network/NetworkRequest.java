/*
 * Stands in for the xbridge runtime's request description
 * (com.bytedance.ies.xbridge.base.runtime.network.NetworkRequest, can't be had): url, params,
 * headers and content type of one request a page asks the host to send.
 */
package com.bytedance.ies.xbridge.base.runtime.network;

import java.util.Map;

public class NetworkRequest {
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String contentType;

    public NetworkRequest(String url, Map<String, String> params, Map<String, String> headers, String contentType) {
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.contentType = contentType;
    }

    public String url() {
        return url;
    }

    public Map<String, String> params() {
        return params;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String contentType() {
        return contentType;
    }
}
