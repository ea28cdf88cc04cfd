package app.ug.sdk.core.auth;

/**
 * A failed third-party auth: the platform's error code and message, and whether the user
 * cancelled.
 */
public class AuthResult {
    public final int errorCode;
    public final String errorMessage;
    public boolean cancelled;

    public AuthResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
