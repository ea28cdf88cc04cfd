package app.ug.sdk.core.listener;

import i.g.a.c.account.LogoutReason;

/**
 * Told by AccountStore when the stored account changes: a login, another user id, or a logout
 * (the reason's code says which kind of logout).
 */
public interface EventListener {
    void onAccountChanged(LogoutReason reason);
}
