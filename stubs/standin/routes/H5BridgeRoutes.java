/*
 * Stand-in server (see standin.StandInServer): the endpoint the part h5-bridge's jobs call. The cash
 * task's withdrawal (alvenix.withdraw.WithdrawManager): one withdrawal a cash task and account, to
 * the WeChat (take_cash_type 14, openid + access_token) or Alipay (3, account_name) account named.
 */
package standin.routes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class H5BridgeRoutes {
    /** Record id of each (account, task key) taken so far. */
    private static final Map<String, String> TAKEN = new ConcurrentHashMap<>();

    private H5BridgeRoutes() {
    }

    public static void register(Routes.Table t) {
        t.add("POST", "/reward/customer/take_cash/take_cash", H5BridgeRoutes::takeCash);
    }

    static Response takeCash(Request req) throws JSONException {
        JSONObject body = req.json();
        int type = body.optInt("take_cash_type", -1);
        String account;
        if (type == 3) {
            account = body.optString("account_name");
        } else if (type == 14) {
            JSONObject wx = body.optJSONObject("weixin_access_info");
            account = wx == null || wx.optString("access_token").isEmpty() ? "" : wx.optString("openid");
        } else {
            return error(4001, "take_cash_type not supported: " + type);
        }
        if (account.isEmpty()) {
            return error(4002, "account missing");
        }
        int amount = body.optInt("cash_amount");
        if (amount <= 0) {
            return error(4003, "cash_amount must be positive");
        }
        String key = type + ":" + account + ":" + body.optString("task_key");
        String record = "tc" + Integer.toHexString(key.hashCode()) + "_" + amount;
        if (TAKEN.putIfAbsent(key, record) != null) {
            return error(10009, "cash task already taken");
        }
        return Response.json(answer(0, "success")
                .put("data", new JSONObject().put("take_cash_record_id", record).put("cash_amount", amount)
                        .put("take_cash_type", type)));
    }

    /** The WeChat client reads code/message, the Alipay client err_no/err_tips: both pairs carry the result. */
    private static JSONObject answer(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("err_no", code).put("err_tips", message);
    }

    private static Response error(int code, String message) throws JSONException {
        return Response.json(answer(code, message));
    }
}
