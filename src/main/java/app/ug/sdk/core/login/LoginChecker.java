package app.ug.sdk.core.login;

import android.content.Context;

/**
 * Tells whether a user is signed in; the host's account layer supplies it.
 */
public interface LoginChecker {
    boolean isLoggedIn(Context context);
}
