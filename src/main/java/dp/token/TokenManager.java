package dp.token;

import com.bytedance.sdk.dp.utils.SPUtils;

import org.json.JSONObject;

import alvenix.account.UserInfo2;

/**
 * The access token the content requests carry: the signed-in user's token, or "" when no one is
 * signed in. The user is the one the account session keeps in its prefs ("sp_noun_user_info",
 * key "info").
 */
public class TokenManager {
    private static final TokenManager INSTANCE = new TokenManager();

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public String getAccessToken() {
        String stored = SPUtils.getInstance("sp_noun_user_info").getString("info", null);
        UserInfo2 user = null;
        if (stored != null && stored.length() > 0) {
            try {
                user = UserInfo2.Companion.fromJson(new JSONObject(stored));
            } catch (Exception ignore) {
            }
        }
        String token = user == null ? null : user.getAccessToken();
        return token == null ? "" : token;
    }
}
