/*
 * Declares the account session operations: token and login state, user id, the current account,
 * logout with a reason, and logout listeners.
 */
package i.g.a.c.account;

import app.account.Account;

public interface AccountContract {
    void logout(LogoutReason logoutReason);

    void setToken(String token);

    void setLoggedIn(boolean loggedIn);

    boolean isLoggedIn();

    String getUserId();

    void addLogoutCallback(LogoutCallback callback);

    Account getAccount();

    void updateAccount(Account user, boolean accountChanged);
}
