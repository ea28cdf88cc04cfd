package dp.token;

import alvenix.account.UserInfo2;
import noun.account.session.UserSession;

/**
 * The access token the content requests carry: the signed-in user's token, or "" when no one is
 * signed in.
 */
public class TokenManager {
    private static final TokenManager INSTANCE = new TokenManager();

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public String getAccessToken() {
        UserInfo2 user = UserSession.INSTANCE.getUser();
        String token = user == null ? null : user.getAccessToken();
        return token == null ? "" : token;
    }
}
