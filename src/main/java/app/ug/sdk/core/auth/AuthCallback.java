package app.ug.sdk.core.auth;

import android.os.Bundle;

/**
 * The answer to one third-party auth request: the bundle holds "auth_code", "state", "url" and
 * "openId" on success.
 */
public interface AuthCallback {
    void onSuccess(Bundle result);

    void onFailure(AuthResult result);
}
