/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) third-party payment service:
 * pays a trade through a third-party app (WeChat, Alipay) from the pay info the server returned.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import org.json.JSONObject;

public interface ICJPayThirdPartyPaymentService {
    void executePay(Activity activity, String appId, JSONObject payInfo,
                    ICJPayBasisPaymentService.OnPayResultCallback payCallback,
                    ICJPayBasisPaymentService.OnResultCallback resultCallback);
}
