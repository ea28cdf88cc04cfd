/*
 * Abstracts a POST call built from string params and headers with a json flag, answered with a
 * JsonPayload.
 */
package i.g.a.c.account;

import app.model.base.JsonPayload;
import app.sdk.main.core.network.RequestCallback;

import java.util.Map;

public interface MapRequester {
    void postRequestWithParams(String url, Map<String, String> params, Map<String, String> headers,
                               boolean json, RequestCallback<JsonPayload> callback);
}
