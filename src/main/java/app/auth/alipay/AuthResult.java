/*
 * Parses the map returned by an Alipay auth call. It first pulls resultStatus and the raw "result"
 * string out of the map. It then splits that string on '&' and picks out the open id, auth code,
 * result code and user id, removing surrounding double quotes from each. Any value that is not
 * found stays null.
 */
package app.auth.alipay;

import android.text.TextUtils;

import java.util.Map;

public class AuthResult {
    
    
    /**
     * 同步返回码
     */
    private String resultStatus;

    /**
     * 返回码含义
     */
    private String resultCode;

    /**
     * 授权的userId
     */
    private String userId;

    /**
     * 授权的authCode
     */
    private String authCode;

    /**
     * 支付宝的openid
     */
    private String alipayOpenId;
    
    /**
     * A null map leaves every field null.
     */
    public AuthResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        // Starts empty so that a map without a "result" key reaches the early return below and no
        // parsing is attempted.
        String result = "";
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }

        if (TextUtils.isEmpty(result)) {
            return;
        }

        String[] resultValue = result.split("&");
        for (String value : resultValue) {
            // Each match is a prefix test, and the value is the rest of the pair after "name=".
            // For example, auth_code="abc" drops its first 10 characters to give "abc" with
            // quotes, which trimQuotes turns into abc. A pair matching no prefix is ignored.
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = value.substring("alipay_open_id=".length());
                alipayOpenId = trimQuotes(alipayOpenId);
                continue;
            }

            if (value.startsWith("auth_code")) {
                authCode = value.substring("auth_code=".length());
                authCode = trimQuotes(authCode);
                continue;
            }

            if (value.startsWith("result_code")) {
                resultCode = value.substring("result_code=".length());
                resultCode = trimQuotes(resultCode);
                continue;
            }

            if (value.startsWith("user_id")) {
                userId = value.substring("user_id=".length());
                userId = trimQuotes(userId);
                continue;
            }

        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getAuthCode() {
        return authCode;
    }

    /**
     * Removes at most one leading and one trailing double quote. Null or empty input comes back
     * unchanged, and a lone quote becomes an empty string.
     */
    private String trimQuotes(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (string.startsWith("\"")) {
                string = string.replaceFirst("\"", "");
            }
            if (string.endsWith("\"")) {
                string = string.substring(0, string.length() - 1);
            }
        }
        return string;
    }
    
}
