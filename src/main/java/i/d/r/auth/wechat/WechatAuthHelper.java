/*
 * Connects a WeChat SendAuth login round trip to one AuthCallback through static state.
 * sendAuthRequest builds and sends the request and sets inProgress to false. handleResponse later
 * sets it back to true, checks the response, reports the outcome through LoginReporter and the
 * stored callback, then drops the callback, so each callback gets at most one result. The static
 * initializer sets inProgress to true, so it is false only between a send and the next response.
 */
package i.d.r.auth.wechat;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.ref.SoftReference;

import app.ug.sdk.core.auth.AuthCallback;
import app.ug.sdk.core.auth.AuthResult;
import app.ug.sdk.core.auth.LoginReporter;

public class WechatAuthHelper {

    public static boolean inProgress;

    private static SoftReference<AuthCallback> callback;

    static {
        inProgress = true;
    }

    /**
     * Set by whoever starts the auth request, before the entry page sends it; the response goes to it once.
     */
    public static void setCallback(AuthCallback c) {
        // Each call replaces the earlier callback. Being a soft reference, it may be cleared by
        // the garbage collector, after which the response is neither delivered nor reported.
        callback = new SoftReference<>(c);
    }

    private static void notifyError(int errorCode, String errMsg) {
        AuthCallback reference;
        if (callback != null && (reference = callback.get()) != null) {
            AuthResult result = new AuthResult(errorCode, errMsg);
            // A user-cancel code also sets cancelled, and that flag goes both to the reporter and
            // to the callback's result.
            if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL)
                result.cancelled = true;
            LoginReporter.report("weixin",
                    0,
                    result.errorCode,
                    result.errorMessage,
                    result.cancelled,
                    null);
            reference.onFailure(result);
        }

        // Cleared even when no live callback existed, so a later response without a new
        // setCallback reaches no one.
        callback = null;
    }

    public static void handleResponse(SendAuth.Resp response) {
        inProgress = true;

        if (response == null) {
            // Integer.MAX_VALUE is used as the error code for failures that carry no WeChat error
            // code.
            notifyError(Integer.MAX_VALUE, "response null");
            return;
        }
        int errorCode = response.errCode;
        if (errorCode != BaseResp.ErrCode.ERR_OK) {
            notifyError(errorCode, response.errStr);
            return;
        }
        String code = null;
        try {
            code = response.code;
            if (TextUtils.isEmpty(code)) {
                notifyError(Integer.MAX_VALUE, "invalid_response");
                return;
            }

            String state = response.state;
            String url = response.url;
            String openId = response.openId;

            Bundle result = new Bundle();
            result.putString("auth_code", code);
            result.putString("state", state);
            result.putString("url", url);
            result.putString("openId", openId);

            AuthCallback reference;
            if (callback != null && (reference = callback.get()) != null) {
                LoginReporter.report("weixin",
                        1,
                        null,
                        null,
                        false,
                        null);
                reference.onSuccess(result);
            }
            // Cleared on success too, so a response arriving after this one goes nowhere.
            callback = null;
            return;
        } catch (Exception e) {
            // handled later
        }

        // Reached when reading the response or onSuccess throws. In the onSuccess case the
        // callback is still set, so the same callback then also receives onFailure.
        notifyError(Integer.MAX_VALUE, "invalid_response");
    }

    public static boolean sendAuthRequest(IWXAPI api, String scope, String state) {
        inProgress = false;
        try {
            if (api == null) {
                callback = null;
                return false;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            req.state = state;

            // A false result from sendReq leaves the callback in place, unlike the null-api and
            // exception paths, which clear it.
            return api.sendReq(req);
        } catch (Exception e) {
            callback = null;
            e.printStackTrace();
            return false;
        }   
    }

}
