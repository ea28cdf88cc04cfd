package lib.ui.base;

/**
 * Why a request or page failed: a code and a message.
 */
public class RequestError {
    public final int code;
    public final String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
