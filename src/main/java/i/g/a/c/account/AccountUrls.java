/*
 * Builds HTTPS account endpoint URLs from the domain reported by the AccountManager singleton.
 */
package i.g.a.c.account;

import app.user.account.AccountManager;

public class AccountUrls {
    public static String getAccountInfoUrl() {
        return buildUrl("/passport/account/info/v2/");
    }

    public static String buildUrl(String path) {
        // No separator is added, so paths must start with "/".
        return "https://" + getHost() + path;
    }

    public static String getHost() {
        return AccountManager.getInstance().getDomain();
    }
}
