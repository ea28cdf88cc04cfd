/*
 * Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): one request's
 * result. code uses the app's NetListener codes (10000 success, 10003 I/O, 10004 body, 10006 HTTP code).
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.Map;

public class NetResponse<T, R extends NetBuilder> {
    public static final int CODE_SUCCESS = 10000;
    public static final int CODE_PRE_REQUEST = 10001;
    public static final int CODE_IO_EXCEPTION = 10003;
    public static final int CODE_PARSE_BODY = 10004;
    public static final int CODE_HTTP_CODE = 10006;

    public T data;
    public int httpCode;
    public String httpMessage;
    public String httpBody;
    public int code;
    public String message;
    public Throwable error;
    public Map<String, String> headers;
    public R builder;

    public NetResponse(R builder) {
        this.builder = builder;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
