/* Stand-in server (see StandInServer): what a route answers. */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Response {
    public final int status;
    public final String body;
    public final String contentType;
    /** Extra response headers (a session token ...), set through {@link #header}. */
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, String body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    /** 200 with a JSON body (a JSONObject, JSONArray or JSON text). */
    public static Response json(Object json) {
        return new Response(200, String.valueOf(json), "application/json; charset=utf-8");
    }

    /** This response with one more header. */
    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public static Response status(int status, String body) {
        return new Response(status, body, "application/json; charset=utf-8");
    }

    public static Response text(String contentType, String body) {
        return new Response(200, body, contentType);
    }
}
