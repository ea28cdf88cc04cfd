/*
 * Abstracts a POST call that takes a JSON parameter string, headers and a timeout in milliseconds,
 * and answers with an AuthResponse.
 */
package i.g.a.c.account;

import app.response.AuthResponse;
import app.sdk.main.core.network.RequestCallback;

import java.util.Map;

public interface ApiRequester {
    void postRequest(String url, String paramsJson, String method, long timeoutMillis,
                     Map headers, RequestCallback<AuthResponse> callback);
}
