/*
 * Stands in for the xbridge runtime's text response
 * (com.bytedance.ies.xbridge.base.runtime.network.StringResponse, can't be had).
 */
package com.bytedance.ies.xbridge.base.runtime.network;

import java.util.LinkedHashMap;

public abstract class StringResponse {
    public abstract String responseMessage();

    public abstract Throwable throwable();

    public abstract Integer statusCode();

    public abstract LinkedHashMap<String, String> responseHeaders();

    public abstract String responseBody();
}
