/*
 * Result wrapper that is built only through the two static factories: success stores the request
 * and data, and error stores the request, code, message and throwable. The setters then fill the
 * remaining fields and return this for chaining.
 */
package i.g.a.c.net;

import java.util.Map;

public class NetworkResponse<T> {
    public boolean success;
    public T data;
    public int code;
    public String message;
    public BaseRequest request;
    public Throwable error;

    public Map<String, String> headers;

    /**
     * Leaves data null, so callers test success before reading it.
     */
    public static <T> NetworkResponse<T> error(BaseRequest request, int code, String message, Throwable throwable) {
        return new NetworkResponse<T>(request, code, message, throwable, false);
    }

    /**
     * Code stays 0 and message and error stay null unless they are set afterwards with the
     * setters.
     */
    public static <T> NetworkResponse<T> success(BaseRequest request, T data) {
        return new NetworkResponse<T>(request, data, true);
    }

    public NetworkResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public NetworkResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public NetworkResponse setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    private NetworkResponse(BaseRequest request, T data, boolean success) {
        this.success = success;
        this.request = request;
        this.data = data;
    }

    private NetworkResponse(BaseRequest request, int code, String message, Throwable error, boolean success) {
        this.success = success;
        this.request = request;
        this.code = code;
        this.message = message;
        this.error = error;
    }
}
