package app.request.parser;

import org.json.JSONObject;

import app.account.Account;

/**
 * Reads the passport account from an answer's data object: user_id, screen_name (else name),
 * avatar_url and session_key.
 */
public class AccountUtils {

    /** The account of an account-info answer; its data object is handed in with it. */
    public static Account parseAccountInfo(JSONObject result, JSONObject data) {
        return parse(data != null ? data : result.optJSONObject("data"));
    }

    /** The account of an answer whose data object holds the user. */
    public static Account parseAccount(JSONObject result) {
        return parse(result.optJSONObject("data"));
    }

    private static Account parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        Account account = new Account();
        account.userId = data.optString("user_id");
        account.screenName = data.optString("screen_name", data.optString("name"));
        account.avatarUrl = data.optString("avatar_url");
        account.sessionKey = data.optString("session_key");
        return account;
    }
}
