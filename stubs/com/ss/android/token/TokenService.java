// Stand-in for the passport token SDK's host service (com.ss.android.token, not served): the context, passport host and HTTP requests the token manager uses.
package com.ss.android.token;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public interface TokenService {
    Context getContext();

    boolean isAvailable();

    String getHost();

    void setParam(String key, String value);

    void request(String url, Map<String, String> headers, Map<String, String> params, boolean isPost, Callback callback);

    void postEvent(String eventType, JSONObject extJson);

    interface Callback {
        void onSuccess(Response2 response);

        void onError(Response2 response);
    }

    /** An answer of the passport host: status code and body. */
    class Response2 {
        public final int code;
        public final String body;

        public Response2(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }
}
