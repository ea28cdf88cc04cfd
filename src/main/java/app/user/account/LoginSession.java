/*
 * Lazily created singleton that holds a pluggable LoginChecker and answers whether a user is
 * logged in by asking that checker with the AccountManager context.
 */
package app.user.account;

import app.ug.sdk.core.login.LoginChecker;

public class LoginSession {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private volatile static LoginSession instance;
    private LoginChecker checker;

    private LoginSession() {
    }

    public static LoginSession getInstance() {
        if (instance == null) {
            synchronized (LoginSession.class) {
                if (instance == null) {
                    instance = new LoginSession();
                }
            }
        }

        return instance;
    }

    public void setChecker(LoginChecker checker) {
        this.checker = checker;
    }

    public LoginChecker getChecker() {
        return checker;
    }

    public boolean isLoggedIn() {
        // With no checker set, the session always reports logged out.
        if (checker != null) {
            return checker.isLoggedIn(AccountManager.getInstance().getContext());
        }

        return false;
    }
}
