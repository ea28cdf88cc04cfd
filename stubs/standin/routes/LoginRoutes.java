/*
 * Stand-in server routes of the part "login": the passport's WeChat code exchange and the sp login
 * service (authorized login, auto login, logout, user info). A WeChat code is good for one exchange;
 * each exchange opens a session, named by the token in the "X-Tt-sp-user-token" header, for the
 * WeChat user the code stands for. The sp calls find their user through that header; the user info
 * carries the user's coin wallet (DramaRoutes). A request without a token is the device's guest
 * (CoreRoutes' boot settings user); a token that was logged out is refused.
 */
package standin.routes;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class LoginRoutes {
    public static final String TOKEN_HEADER = "X-Tt-sp-user-token";
    /** A session lasts a week (seconds). */
    private static final long SESSION_SECONDS = 7L * 24 * 3600;

    private static final Set<String> usedCodes = new HashSet<>();
    /** Session token -> the user's JSON (without expiry). */
    private static final Map<String, JSONObject> users = new HashMap<>();
    /** Session token -> logged in through the sp login (false until authorized_login). */
    private static final Map<String, Boolean> loggedIn = new HashMap<>();

    private LoginRoutes() {
    }

    public static void register(Routes.Table t) {
        // POST /passport/auth/sso_login/ {platform, code}: the WeChat code for a session token.
        t.add("POST", "/passport/auth/sso_login/", LoginRoutes::ssoLogin);
        // POST /sp/api/login/authorized_login {login_type}: the session's user, logged in.
        t.add("POST", "/sp/api/login/authorized_login", req -> login(req, false));
        // POST /sp/api/login/auto_login {login_type}: a logged-in session's user, its expiry renewed.
        t.add("POST", "/sp/api/login/auto_login", req -> login(req, true));
        // POST /sp/api/login/logout: ends the session.
        t.add("POST", "/sp/api/login/logout", LoginRoutes::logout);
        // POST /sp/api/user/user_info: the logged-in session's user; without a token, the device's guest.
        t.add("POST", "/sp/api/user/user_info", LoginRoutes::userInfo);
        t.add("GET", "/sp/api/user/user_info", LoginRoutes::userInfo);
    }

    private static Response ssoLogin(Request req) throws Exception {
        String platform = req.param("platform");
        String code = req.param("code");
        if (!"weixin".equals(platform)) {
            return passportError(1001, "platform not supported: " + platform);
        }
        if (code == null || code.isEmpty()) {
            return passportError(1002, "code is empty");
        }
        String token;
        synchronized (LoginRoutes.class) {
            if (!usedCodes.add(code)) {
                return passportError(1011, "code has been used");
            }
            // The WeChat user a code stands for: the same code text always names the same user.
            long uid = 1_000_000L + (code.hashCode() & 0x7fffffffL);
            String openId = "wx_" + Integer.toHexString(code.hashCode());
            token = UUID.randomUUID().toString();
            users.put(token, new JSONObject()
                    .put("open_id", String.valueOf(uid))
                    .put("third_party_open_id", openId)
                    .put("nick_name", "WeChat user " + uid)
                    .put("avatar", "")
                    .put("access_token", "at_" + token.substring(0, 8))
                    .put("refresh_token", "rt_" + token.substring(0, 8))
                    .put("login_type", "weixin"));
            loggedIn.put(token, false);
        }
        return Response.json(new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("platform", platform))).header(TOKEN_HEADER, token);
    }

    private static Response passportError(int code, String description) throws Exception {
        return Response.json(new JSONObject().put("message", "error")
                .put("data", new JSONObject().put("error_code", code).put("description", description)));
    }

    private static Response login(Request req, boolean auto) throws Exception {
        String token = req.headers.get(TOKEN_HEADER);
        JSONObject user;
        synchronized (LoginRoutes.class) {
            user = token == null ? null : users.get(token);
            if (user == null || (auto && !Boolean.TRUE.equals(loggedIn.get(token)))) {
                return CoreRoutes.spError(4001, "not authorized");
            }
            String type = req.param("login_type");
            if (type != null && !type.isEmpty() && !type.equals(user.optString("login_type"))) {
                return CoreRoutes.spError(4002, "login type mismatch");
            }
            loggedIn.put(token, true);
        }
        return spOk(withExpiry(user)).header(TOKEN_HEADER, token);
    }

    private static Response logout(Request req) throws Exception {
        String token = req.headers.get(TOKEN_HEADER);
        synchronized (LoginRoutes.class) {
            if (token == null || users.remove(token) == null) {
                return CoreRoutes.spError(4001, "not logged in");
            }
            loggedIn.remove(token);
        }
        return spOk(new JSONObject());
    }

    private static Response userInfo(Request req) throws Exception {
        String token = req.headers.get(TOKEN_HEADER);
        if (token == null) {
            // No token: the device's guest user, as the boot settings gave it.
            String did = req.query.get("device_id");
            if (did == null || did.isEmpty()) {
                return CoreRoutes.spError(10001, "device_id is required");
            }
            return spOk(new JSONObject().put("user_info", CoreRoutes.guest(did).put("wallet_info", DramaRoutes.wallets())));
        }
        JSONObject user;
        synchronized (LoginRoutes.class) {
            user = !Boolean.TRUE.equals(loggedIn.get(token)) ? null : users.get(token);
        }
        if (user == null) {
            return CoreRoutes.spError(4001, "not logged in");
        }
        return spOk(new JSONObject().put("user_info", withExpiry(user).put("wallet_info", DramaRoutes.wallets())));
    }

    private static JSONObject withExpiry(JSONObject user) throws Exception {
        return new JSONObject(user.toString())
                .put("token_expire_time", System.currentTimeMillis() / 1000 + SESSION_SECONDS);
    }

    private static Response spOk(JSONObject data) throws Exception {
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success").put("data", data));
    }

}
