package app.user.account;

import android.content.Context;

import com.ss.android.e;

/**
 * The passport account settings the account requests read: the application context, the passport
 * domain, whether several accounts may be signed in at once, and the provider of the extra account
 * parameter each request carries.
 */
public class AccountManager {

    /** Gives the extra account parameter a passport request carries, or null for none. */
    public interface ParamsProvider {
        e getParams(boolean withToken);
    }

    private static final AccountManager INSTANCE = new AccountManager();
    private static ParamsProvider paramsProvider;

    private Context context;
    private String domain = "";
    private boolean multiLoginEnabled;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context, the passport domain (a host, no scheme) and the multi-login switch. */
    public void init(Context context, String domain, boolean multiLoginEnabled) {
        this.context = context == null ? null : context.getApplicationContext();
        this.domain = domain == null ? "" : domain;
        this.multiLoginEnabled = multiLoginEnabled;
    }

    public static ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    public Context getContext() {
        return context;
    }

    public String getDomain() {
        return domain;
    }

    public boolean isMultiLoginEnabled() {
        return multiLoginEnabled;
    }
}
