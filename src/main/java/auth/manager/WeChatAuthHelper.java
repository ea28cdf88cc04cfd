/*
 * Starts an OAuth-style authorization request through the IWXAPI SDK and turns the returned
 * SendAuth response into one success or failure call on a registered AuthCallback. Callers
 * register the callback with setCallback before calling sendAuthRequest, which marks an
 * authorization as in progress. handleResponse then marks it idle, reports the outcome through
 * LoginReporter, invokes the callback if it is still reachable and clears it. On success the
 * callback gets the auth code, state, url and openId in a Bundle.
 */
package auth.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.ug.sdk.core.auth.AuthCallback;
import app.ug.sdk.core.auth.AuthResult;
import app.ug.sdk.core.auth.LoginReporter;

import java.lang.ref.SoftReference;

public class WeChatAuthHelper {
    /**
     * Held softly, so the callback may be gone when the response arrives; the outcome is then
     * neither reported nor delivered.
     */
    private static SoftReference<AuthCallback> callback;
    public static boolean authIdle = true;

    /**
     * A user-cancel error code sets the cancelled flag before the result is reported and passed
     * on. The callback is cleared even when it was not invoked, so it runs at most once.
     */
    private static void notifyFailure(int code, String message) {
        if (callback != null && callback.get() != null) {
            AuthResult result = new AuthResult(code, message);
            if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result.cancelled = true;
            }
            LoginReporter.report("weixin", 0, result.errorCode, result.errorMessage, result.cancelled, null);
            callback.get().onFailure(result);
        }
        callback = null;
    }

    public static void setCallback(AuthCallback c) {
        callback = new SoftReference<>(c);
    }

    /**
     * authIdle is set back to true here, and sendAuthRequest sets it false.
     */
    public static void handleResponse(SendAuth.Resp resp) {
        authIdle = true;

        // A null response fails with code Integer.MAX_VALUE.
        if (resp == null) {
            notifyFailure(Integer.MAX_VALUE, "response null");
            return;
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                try {
                    // Only a non-empty auth code counts as success.
                    if (!TextUtils.isEmpty(resp.code)) {
                        String code = resp.code;
                        String state = resp.state;
                        String url = resp.url;
                        String openId = resp.openId;
                        Bundle bundle = new Bundle();
                        bundle.putString("auth_code", code);
                        bundle.putString("state", state);
                        bundle.putString("url", url);
                        bundle.putString("openId", openId);

                        // Success is reported only if the callback is still reachable.
                        if (callback != null && callback.get() != null) {
                            LoginReporter.report("weixin", 1, null, null, false, null);
                            callback.get().onSuccess(bundle);
                        }
                        callback = null;
                        return;
                    }
                } catch (Exception ex) {
                }
                // An empty code or a failure while handling it is reported as an invalid response
                notifyFailure(Integer.MAX_VALUE, "invalid_response");
            }
            // Stops the OK case here, so it never reaches the generic failure below.
            return;
        }
        // Any other error code and its message are passed through as they are.
        notifyFailure(resp.errCode, resp.errStr);
    }

    public static boolean sendAuthRequest(IWXAPI api, String scope, String state) {
        // Set before the null check, so authIdle stays false on every path until handleResponse
        // runs.
        authIdle = false;
        try {
            if (api == null) {
                // Clearing the callback here keeps a failed request from invoking it on a later
                // response.
                callback = null;
                return false;
            }

            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;
            // Returns whatever sendReq reports; a true result means only that the request was
            // handed to the SDK, and the outcome arrives later through handleResponse.
            return api.sendReq(req);
        } catch (Exception e) {
            callback = null;
            e.printStackTrace();
        }
        return false;
    }
}
