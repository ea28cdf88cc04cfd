/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) general pay service
 * (IGeneralPay): takes the order its sdk info describes (a JSON object; trade_no names the order) and,
 * with no cashier here, leaves it unpaid as the user closing the cashier: on the main thread the
 * callback hears TTCJPayResult.CODE_CANCELLED and the result's message, a JSON object with that code
 * (as text), "cancel" and the order's trade_no. Sdk info that is no JSON object
 * describes no order: the callback hears CODE_FAILED and no message. Nothing here pays an order.
 */
package com.android.ttcjpaysdk.integrated.counter.generalpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class GeneralPayImpl implements IGeneralPay {
    @Override
    public void pay(Activity activity, String sdkInfo, int service, String subWay, String referer, String ext,
                    String source, Map<String, String> hostParams, final IGeneralPayCallback callback) {
        int code;
        String message = null;
        try {
            JSONObject order = new JSONObject(sdkInfo);
            code = TTCJPayResult.CODE_CANCELLED;
            message = new JSONObject().put("code", String.valueOf(code)).put("msg", "cancel")
                    .put("trade_no", order.optString("trade_no")).toString();
        } catch (JSONException | NullPointerException e) {
            code = TTCJPayResult.CODE_FAILED;
        }
        final int resultCode = code;
        final String resultMessage = message;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, resultMessage);
            }
        });
    }
}
