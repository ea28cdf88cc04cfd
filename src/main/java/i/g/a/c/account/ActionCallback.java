/*
 * Single-method callback that hands over an action URL and an AuthCallback.
 */
package i.g.a.c.account;

import auth.model.AuthCallback;

public interface ActionCallback {
    void onResult(String actionUrl, AuthCallback callback);
}
