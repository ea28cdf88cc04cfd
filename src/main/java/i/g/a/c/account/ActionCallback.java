package i.g.a.c.account;

import app.sdk.main.core.action.AuthCallback;

/**
 * Hands an action URL and its auth callback to the handler.
 */
public interface ActionCallback {
    void onResult(String actionUrl, AuthCallback callback);
}
