package app.core.update.net;

import java.util.Map;

/**
 * One answer of the update server: status code, status message, headers and body.
 */
public class HttpResponse {
    public int statusCode;
    public String message;
    public Map<String, String> headers;
    public String body;
}
