package app.request;

/**
 * A content request's answer: the HTTP status and the body as {@code payload}.
 */
public class NetResponse<T> {
    public final int code;
    public final T payload;

    public NetResponse(int code, T payload) {
        this.code = code;
        this.payload = payload;
    }
}
