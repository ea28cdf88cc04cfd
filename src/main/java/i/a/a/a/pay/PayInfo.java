/*
 * Parses a payment response into flat fields from data.sdk_info and data.trade_info. When both
 * objects exist, it also builds signContent from them. Input that isn't valid JSON or lacks data
 * gives a PayInfo whose fields are all null, and any error is printed. The two checks test whether
 * the fields a channel needs are present.
 */
package i.a.a.a.pay;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import pay.report.NameValuePair;

public class PayInfo {
    public String appId;
    public String callbackUrl;
    public String fromHtml;
    public String nonceStr;
    public String orderInfo;
    public String packageName;
    public String partnerId;
    public int payWay;
    public String prepayId;
    public String sdkAppId;
    public String sign;
    public String signContent;
    public String signType;
    public String timestamp;
    public String ttSign;
    public String ttSignType;
    public String url;

    public static PayInfo parse(String response) {
        PayInfo payInfo = new PayInfo();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject dataObj = json.optJSONObject("data");
            if (dataObj == null) {
                return payInfo;
            }
            JSONObject sdkInfo = dataObj.optJSONObject("sdk_info");
            JSONObject tradeInfo = dataObj.optJSONObject("trade_info");
            if (dataObj.has("pay_way")) {
                // getInt throws on a non-numeric pay_way; the catch at the end then returns the
                // fields filled so far.
                payInfo.payWay = dataObj.getInt("pay_way");
            }
            if (sdkInfo != null) {
                // optString yields "" for absent keys, so fields read from a present sdk_info are
                // "" rather than null.
                payInfo.sign = sdkInfo.optString("sign");
                payInfo.packageName = sdkInfo.optString("package");
                payInfo.timestamp = sdkInfo.optString("timestamp");
                payInfo.partnerId = sdkInfo.optString("partner_id");
                if (TextUtils.isEmpty(payInfo.partnerId)) {
                    payInfo.partnerId = sdkInfo.optString("partnerid");
                }
                // Both spellings are accepted, with the underscored key tried first; sdkAppId
                // below reads only "appid".
                payInfo.appId = sdkInfo.optString("app_id");
                if (TextUtils.isEmpty(payInfo.appId)) {
                    payInfo.appId = sdkInfo.optString("appid");
                }
                payInfo.prepayId = sdkInfo.optString("prepay_id");
                if (TextUtils.isEmpty(payInfo.prepayId)) {
                    payInfo.prepayId = sdkInfo.optString("prepayid");
                }
                payInfo.nonceStr = sdkInfo.optString("nonce_str");
                if (TextUtils.isEmpty(payInfo.nonceStr)) {
                    payInfo.nonceStr = sdkInfo.optString("noncestr");
                }
                payInfo.signType = sdkInfo.optString("sign_type");
                payInfo.orderInfo = sdkInfo.optString("order_info");
                payInfo.url = sdkInfo.optString("url");
                payInfo.sdkAppId = sdkInfo.optString("appid");
                payInfo.fromHtml = sdkInfo.optString("from_html");
            }
            if (tradeInfo != null) {
                payInfo.ttSign = tradeInfo.optString("tt_sign");
                payInfo.callbackUrl = tradeInfo.optString("call_back_url");
                // Overrides any data.pay_way read above and defaults to 1, so pay_way 2 with a
                // trade_info lacking "way" ends up as 1.
                payInfo.payWay = tradeInfo.optInt("way", 1);
                payInfo.ttSignType = tradeInfo.optString("tt_sign_type");
            }
            if (sdkInfo != null && tradeInfo != null) {
                // Joins the sdk sign and the trade fields (without tt_sign*) as sorted name=value pairs
                List<NameValuePair> pairs = new ArrayList<>();
                // Works on a copy, so removing the tt_sign keys leaves tradeInfo unchanged.
                JSONObject copy = new JSONObject(tradeInfo.toString());
                pairs.add(new NameValuePair("sign", payInfo.sign));
                copy.remove("tt_sign");
                copy.remove("tt_sign_type");
                Iterator<String> keys = copy.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    pairs.add(new NameValuePair(key.toLowerCase(), copy.optString(key, "")));
                }
                // Orders pairs by ordinal String comparison of their lowercased names. For
                // example, sign "S" with trade {"Out_No":"7","amount":"100"} gives
                // "amount=100&out_no=7&sign=S". Collections.sort is stable, so a trade key named
                // "sign" sorts after the sdk sign pair.
                Collections.sort(pairs, new Comparator<NameValuePair>() {
                    public int compareByName(NameValuePair a, NameValuePair b) {
                        return a.getName().compareTo(b.getName());
                    }

                    @Override
                    public int compare(NameValuePair o1, NameValuePair o2) {
                        return compareByName(o1, o2);
                    }
                });
                StringBuilder builder = new StringBuilder();
                boolean first = true;
                for (NameValuePair pair : pairs) {
                    if (!first) {
                        builder.append("&");
                    }
                    first = false;
                    builder.append(pair.getName());
                    builder.append("=");
                    builder.append(pair.getValue());
                }
                payInfo.signContent = builder.toString();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return payInfo;
    }

    /**
     * True when any of the six fields is null or empty.
     */
    public boolean isWxParamsIncomplete() {
        String str = this.appId;
        return str == null || this.partnerId == null || this.prepayId == null || this.nonceStr == null || this.timestamp == null || this.sign == null || str.isEmpty() || this.partnerId.isEmpty() || this.prepayId.isEmpty() || this.nonceStr.isEmpty() || this.timestamp.isEmpty() || this.sign.isEmpty();
    }

    /**
     * True when url or sign is null or empty.
     */
    public boolean isUrlParamsMissing() {
        String str = this.url;
        return str == null || this.sign == null || str.isEmpty() || this.sign.isEmpty();
    }
}
