package app.ug.sdk.core.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ug.sdk.core.listener.EventListener;
import i.g.a.c.account.LogoutReason;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's id, kept in prefs across starts (in memory until a context is given), and
 * the listeners told when it changes to another signed-in user.
 */
public class AccountStore {

    /** The code a change of signed-in account carries: no logout. */
    public static final int ACCOUNT_CHANGED = -1;

    private static final String PREFS = "app_ug_account_store";
    private static final String KEY_USER_ID = "user_id";
    private static volatile AccountStore instance;

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private SharedPreferences prefs;
    private String userId = "";

    private AccountStore() {
    }

    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountStore.class) {
                if (instance == null) {
                    instance = new AccountStore();
                }
            }
        }
        instance.attach(context);
        return instance;
    }

    private synchronized void attach(Context context) {
        if (prefs != null || context == null) {
            return;
        }
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        userId = prefs.getString(KEY_USER_ID, userId);
    }

    public void registerListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The stored id; empty when nobody is signed in. */
    public synchronized String getUserId() {
        return userId;
    }

    /**
     * Keeps the id (empty on logout); a new non-empty id tells the listeners the account changed.
     */
    public void saveUserId(String newId) {
        String id = newId == null ? "" : newId;
        synchronized (this) {
            if (id.equals(userId)) {
                return;
            }
            userId = id;
            if (prefs != null) {
                prefs.edit().putString(KEY_USER_ID, id).apply();
            }
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onAccountChanged(new LogoutReason(ACCOUNT_CHANGED));
        }
    }
}
