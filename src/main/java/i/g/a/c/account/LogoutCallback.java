/*
 * Listener that receives a LogoutReason; AccountContract.addLogoutCallback registers it.
 */
package i.g.a.c.account;

public interface LogoutCallback {
    void onLogout(LogoutReason reason);
}
