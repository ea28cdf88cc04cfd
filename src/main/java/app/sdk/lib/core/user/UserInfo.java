package app.sdk.lib.core.user;

import org.json.JSONObject;

import java.util.Map;

import app.sdk.lib.core.account.PlatformAccount;

/**
 * The logged-in user as the passport answered: its JSON, ids, login type, bound platform accounts,
 * and the key of the platform it logged in with.
 */
public class UserInfo {
    public String platformKey;
    private final JSONObject userJson;
    private final long uid;
    private final String secUid;
    private final int loginType;
    private final Map<String, PlatformAccount> accounts;

    public UserInfo(JSONObject userJson, long uid, String secUid, int loginType, Map<String, PlatformAccount> accounts) {
        this.userJson = userJson;
        this.uid = uid;
        this.secUid = secUid;
        this.loginType = loginType;
        this.accounts = accounts;
    }

    public JSONObject getUserJson() {
        return userJson;
    }

    public long getUid() {
        return uid;
    }

    public String getSecUid() {
        return secUid;
    }

    public int getLoginType() {
        return loginType;
    }

    public Map<String, PlatformAccount> getAccounts() {
        return accounts;
    }
}
