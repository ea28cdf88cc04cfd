package com.bytedance.ug.sdk.alvenix.api.model;

import java.util.Map;

/**
 * One answer of the reward servers: whether the request succeeded, the HTTP code and message,
 * the body, and the response headers both as a JSON string (header) and as a map (headers).
 */
public class NetResponse {

    /**
     * The answer to a request that was never made.
     */
    public static final NetResponse DEFAULT = new NetResponse(false, -1, "", "", "");

    public final boolean success;
    public final int code;
    public final String msg;
    public final String content;
    public final String header;
    public final Map<String, String> headers;

    public NetResponse(boolean success, int code, String msg, String content, String header) {
        this(success, code, msg, content, header, null);
    }

    public NetResponse(boolean success, int code, String msg, String content, String header, Map<String, String> headers) {
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.content = content == null ? "" : content;
        this.header = header == null ? "" : header;
        this.headers = headers;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }

    public String getHeader() {
        return header;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
