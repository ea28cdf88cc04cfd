/*
 * Describes why a session ended: a fixed numeric code plus a mutable notify flag, message, retry
 * count and error code, with a mapper from string reasons to codes.
 */
package i.g.a.c.account;

import android.text.TextUtils;

public class LogoutReason {
    public static final int SDK_EXPIRED_LOGOUT = 1;
    public static final int CANCEL_ACCOUNT_LOGOUT = 2;
    public static final int UNKNOWN_LOGOUT = 3;
    public static final int FRONTIER_LOGOUT = 4;
    public static final int USER_LOGOUT = 0;
    public final int code;
    public boolean notify;
    public String message;
    public int retryCount;
    public int errorCode;

    public LogoutReason(int code) {
        this.code = code;
    }

    /**
     * A null or empty reason counts as a user logout (0), and the four known strings map to their
     * codes. Any other text, such as "timeout", yields UNKNOWN_LOGOUT (3).
     */
    public static int codeFromReason(String logoutReason) {
        if (TextUtils.isEmpty(logoutReason)) {
            return USER_LOGOUT;
        }
        switch (logoutReason) {
            case "user_logout":
                return USER_LOGOUT;
            case "sdk_expired_logout":
                return SDK_EXPIRED_LOGOUT;
            case "cancel_account_logout":
                return CANCEL_ACCOUNT_LOGOUT;
            case "frontier":
                return FRONTIER_LOGOUT;
        }
        return UNKNOWN_LOGOUT;
    }
}
