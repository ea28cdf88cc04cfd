/*
 * Tracks whether a user is logged in and which user id is current, and posts login, logout and
 * user-id-changed events on the event bus. The singleton registers itself with AccountStore when
 * it is created and seeds its state from the stored user id. Account-change callbacks from the
 * store then update the state through onLoginSuccess, onUserIdChanged or onLogout.
 */
package app.user.account;

import android.content.Context;
import android.text.TextUtils;

import i.g.a.c.account.LogoutCallback;
import i.g.a.c.account.LogoutReason;
import app.ug.sdk.core.listener.EventListener;
import app.ug.sdk.core.event.UserIdChangedEvent;
import app.ug.sdk.core.event.UserLoginEvent;
import app.ug.sdk.core.event.UserLogoutEvent;
import app.ug.sdk.core.store.AccountStore;

public class LoginStateManager implements LogoutCallback, EventListener {

    private volatile static LoginStateManager instance;
    private boolean loggedIn = false;
    private String userId = "";

    /**
     * Registration happens here, so it happens once, when getInstance first creates the singleton.
     * A null or empty stored id starts the manager logged out.
     */
    private LoginStateManager() {
        AccountStore.getInstance(AccountManager.getInstance().getContext()).registerListener(this);
        String userId = loadStoredUserId();
        loggedIn = !TextUtils.isEmpty(userId);
        this.userId = userId;
    }

    public static LoginStateManager getInstance() {
        if (instance == null) {
            synchronized (LoginStateManager.class) {
                if (instance == null) {
                    instance = new LoginStateManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onAccountChanged(LogoutReason reason) {
        // Codes 1 and 2 are handled as logouts; any other code means an account is present.
        if (reason.code == 1 || reason.code == 2) {
            onLogout();
            return;
        }

        // Reads the id again from the store, so the event carries whatever the store now holds.
        if (!loggedIn) {
            onLoginSuccess(loadStoredUserId());
            return;
        }
        onUserIdChanged(loadStoredUserId());
    }

    public void onLoginSuccess(String userId) {
        // A second login while already logged in posts no event and keeps the old id.
        if (loggedIn) {
            return;
        }

        // The event is posted before the fields are updated.
        event.bus.EventBus.INSTANCE.post(new UserLoginEvent(userId));

        this.userId = userId;
        loggedIn = true;
    }

    public String loadStoredUserId() {
        Context context = AccountManager.getInstance().getContext();
        return AccountStore.getInstance(context).getUserId();
    }

    public void onUserIdChanged(String userId) {
        // Passing the current id again posts nothing, so repeated store callbacks do not repeat
        // events.
        if (this.userId.equals(userId)) {
            return;
        }

        this.userId = userId;
        event.bus.EventBus.INSTANCE.post(new UserIdChangedEvent(userId));
    }

    @Override
    public void onLogout(LogoutReason reason) {
        onLogout();
    }

    /**
     * Posts a logout event even when already logged out, so callers get one event per call.
     */
    public void onLogout() {
        loggedIn = false;
        this.userId = "";
        event.bus.EventBus.INSTANCE.post(new UserLogoutEvent());
    }
}
