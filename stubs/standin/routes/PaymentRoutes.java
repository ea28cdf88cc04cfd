/*
 * Stand-in server routes of the part "payment": the drama purchase orders of the BradeTia pay SDK
 * (create and query) and the Alipay binding of the withdrawal (auth info, bind, query the bound
 * account). Billing stays in force: an order is created waiting for payment and stays so; only a
 * test's own call to markPaid may set one paid.
 */
package standin.routes;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import standin.Request;
import standin.Response;
import standin.Routes;

public final class PaymentRoutes {
    /** The order states the SDK reads: waiting for payment, paid. */
    private static final int TRADE_WAIT_PAY = 1;
    private static final int TRADE_PAID = 3;

    private static final AtomicLong nextTrade = new AtomicLong(1);
    private static final Map<String, Integer> tradeStatus = new HashMap<>();
    private static final Map<String, String> tradeCombo = new HashMap<>();
    private static final AtomicLong nextAuth = new AtomicLong(1);
    /** The bound Alipay account: account id, nick name, expiry date (yyyyMMdd); null until bound. */
    private static String[] boundAlipay;
    /** The bind contents the outer-pay authorize sheet has bound. */
    private static final java.util.Set<String> boundContents = new java.util.HashSet<>();

    private PaymentRoutes() {
    }

    public static void register(Routes.Table t) {
        // POST /sp/api/combo/create_order {order_params: "combo_id=N"}: a new order waiting for payment.
        t.add("POST", "/sp/api/combo/create_order", PaymentRoutes::createOrder);
        // POST /sp/api/combo/query_order {trade_no}: the order's state.
        t.add("POST", "/sp/api/combo/query_order", PaymentRoutes::queryOrder);
        // GET /alvenix/open/v1/take_cash/alipay_oauth_info: the auth info string Alipay's sign-in takes.
        t.add("GET", "/alvenix/open/v1/take_cash/alipay_oauth_info", PaymentRoutes::alipayAuthInfo);
        // POST .../bind_alipay_oauth_account {alipay_UID, auth_code}: binds the account.
        t.add("POST", "/alvenix/open/v1/take_cash/bind_alipay_oauth_account", PaymentRoutes::bindAlipay);
        // GET .../alipay_query_account: the bound account, an empty mask when none.
        t.add("GET", "/alvenix/open/v1/take_cash/alipay_query_account", PaymentRoutes::queryAlipay);
        // POST /gateway-u/ {method, biz_content, merchant_id, app_id}: the cashier gateway; the form's
        // method picks the call (customer-service chat link, trade query).
        t.add("POST", "/gateway-u/", PaymentRoutes::cashierGateway);
        // The authorize sheet's calls name their method in the path too (BindAuthApi).
        t.add("POST", "/gateway-u/tp.customer.query_bind_authorize_info", PaymentRoutes::cashierGateway);
        t.add("POST", "/gateway-u/tp.customer.bind_bytepay", PaymentRoutes::cashierGateway);
    }

    private static Response cashierGateway(Request req) throws Exception {
        String method = req.param("method");
        String bizText = req.param("biz_content");
        JSONObject biz = bizText == null || bizText.isEmpty() ? new JSONObject() : new JSONObject(bizText);
        JSONObject response = new JSONObject();
        if ("tp.customer.get_link_chat_url".equals(method)) {
            // The chat page of this merchant and app, on this server.
            String merchant = req.param("merchant_id");
            String app = req.param("app_id");
            response.put("code", "UM0000").put("msg", "success")
                    .put("link_chat_url", "http://" + req.headers.get("Host") + "/cashier/chat?merchant_id="
                            + (merchant == null ? "" : merchant) + "&app_id=" + (app == null ? "" : app));
        } else if ("tp.cashier.trade_query".equals(method)) {
            String tradeNo = biz.optString("trade_no");
            Integer status;
            synchronized (tradeStatus) {
                status = tradeStatus.get(tradeNo);
            }
            if (status == null) {
                response.put("code", "CD002001").put("msg", "trade not found");
            } else {
                // Unpaid until a test's markPaid: a trade only leaves PROCESSING that way.
                JSONObject tradeInfo = new JSONObject().put("trade_no", tradeNo)
                        .put("trade_status", status == TRADE_PAID ? "SUCCESS" : "PROCESSING")
                        .put("trade_status_desc_msg", status == TRADE_PAID ? "支付成功" : "等待支付");
                response.put("code", "CD000000").put("msg", "success")
                        .put("data", new JSONObject().put("trade_info", tradeInfo));
            }
        } else if ("tp.customer.query_bind_authorize_info".equals(method)) {
            // The authorize sheet of the asking app: named after the bind content it sent, with one
            // agreement group that must be ticked.
            String content = biz.optString("bind_content");
            if (content.isEmpty()) {
                response.put("code", "CA3001").put("msg", "bind_content is empty");
            } else {
                String page = "http://" + req.headers.get("Host") + "/cashier/agreement?group=bind";
                response.put("code", "UM0000").put("msg", "success")
                        .put("authorize_brief_info", new JSONObject().put("display_desc", "授权 " + content + " 使用支付"))
                        .put("protocol_group_contents", new JSONObject()
                                .put("guide_message", "阅读并同意")
                                .put("protocol_check_box", "1")
                                .put("protocol_group_names", new JSONObject().put("bind", "《支付授权协议》"))
                                .put("protocol_list", new org.json.JSONArray().put(new JSONObject()
                                        .put("group", "bind").put("name", "《支付授权协议》").put("template_url", page)))
                                .put("tail_guide_message", "授权后可使用支付"));
            }
        } else if ("tp.customer.bind_bytepay".equals(method)) {
            // Binds the content once; a second bind of the same content is refused.
            String content = biz.optString("bind_content");
            boolean fresh;
            synchronized (boundContents) {
                fresh = !content.isEmpty() && boundContents.add(content);
            }
            if (fresh) {
                response.put("code", "UM0000").put("msg", "success").put("is_complete", true);
            } else {
                response.put("code", "CA3002").put("msg", content.isEmpty() ? "bind_content is empty" : "already bound")
                        .put("button_info", new JSONObject().put("main_title", "授权失败")
                                .put("page_desc", "该账号已授权").put("button_desc", "知道了"));
            }
        } else {
            response.put("code", "GW400001").put("msg", "unknown method " + method);
        }
        return Response.json(new JSONObject().put("response", response).put("sign", ""));
    }

    /** Test hook: the payment of the order has come in. Returns false for an unknown order. */
    public static boolean markPaid(String tradeNo) {
        synchronized (tradeStatus) {
            if (!tradeStatus.containsKey(tradeNo)) {
                return false;
            }
            tradeStatus.put(tradeNo, TRADE_PAID);
            return true;
        }
    }

    private static Response createOrder(Request req) throws Exception {
        String orderParams = req.param("order_params");
        String comboId = null;
        if (orderParams != null) {
            for (String pair : orderParams.split("&")) {
                if (pair.startsWith("combo_id=")) {
                    comboId = pair.substring("combo_id=".length());
                }
            }
        }
        if (comboId == null || comboId.isEmpty()) {
            return Response.json(new JSONObject().put("err_no", 10001).put("message", "combo_id is empty"));
        }
        String tradeNo = "SP" + System.currentTimeMillis() / 1000 + "_" + nextTrade.getAndIncrement();
        synchronized (tradeStatus) {
            tradeStatus.put(tradeNo, TRADE_WAIT_PAY);
            tradeCombo.put(tradeNo, comboId);
        }
        JSONObject paymentData = new JSONObject()
                .put("trade_no", tradeNo)
                .put("combo_id", comboId)
                .put("out_order_no", tradeNo);
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success")
                .put("data", new JSONObject()
                        .put("trade_no", tradeNo)
                        .put("payment_data", paymentData.toString())
                        .put("trade_status", TRADE_WAIT_PAY)));
    }

    private static Response queryOrder(Request req) throws Exception {
        String tradeNo = req.param("trade_no");
        Integer status;
        String comboId;
        synchronized (tradeStatus) {
            status = tradeNo == null ? null : tradeStatus.get(tradeNo);
            comboId = tradeNo == null ? null : tradeCombo.get(tradeNo);
        }
        if (status == null) {
            return Response.json(new JSONObject().put("err_no", 10002).put("message", "order not found"));
        }
        return Response.json(new JSONObject().put("err_no", 0).put("message", "success")
                .put("data", new JSONObject()
                        .put("trade_no", tradeNo)
                        .put("combo_id", comboId)
                        .put("trade_status", status)));
    }

    private static Response alipayAuthInfo(Request req) throws Exception {
        String authInfo = "scope=auth_user&target_id=" + nextAuth.getAndIncrement();
        return Response.json(new JSONObject().put("err_no", 0).put("err_tips", "success")
                .put("data", new JSONObject().put("auth_info", authInfo)));
    }

    private static Response bindAlipay(Request req) throws Exception {
        JSONObject body = req.json();
        String uid = body.optString("alipay_UID");
        String authCode = body.optString("auth_code");
        if (uid.isEmpty() || authCode.isEmpty()) {
            return Response.json(new JSONObject().put("err_no", 10003).put("err_tips", "alipay_UID or auth_code is empty"));
        }
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_YEAR, 30);
        String[] account = {mask(uid), "alipay_" + uid.substring(Math.max(0, uid.length() - 4)),
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(expiry.getTime())};
        synchronized (PaymentRoutes.class) {
            boundAlipay = account;
        }
        return Response.json(new JSONObject().put("err_no", 0).put("err_tips", "success").put("data", accountJson(account)));
    }

    private static Response queryAlipay(Request req) throws Exception {
        String[] account;
        synchronized (PaymentRoutes.class) {
            account = boundAlipay;
        }
        JSONObject data = account == null ? new JSONObject().put("account_id_mask", "") : accountJson(account);
        return Response.json(new JSONObject().put("err_no", 0).put("err_tips", "success").put("data", data));
    }

    private static JSONObject accountJson(String[] account) throws Exception {
        return new JSONObject().put("account_id_mask", account[0]).put("nick_name", account[1])
                .put("expire_date", account[2]);
    }

    /** Keeps the first three and last two characters of an account id: 2088123456 -> 208*****56. */
    private static String mask(String id) {
        if (id.length() <= 5) {
            return id;
        }
        StringBuilder sb = new StringBuilder(id.substring(0, 3));
        for (int i = 3; i < id.length() - 2; i++) {
            sb.append('*');
        }
        return sb.append(id.substring(id.length() - 2)).toString();
    }
}
