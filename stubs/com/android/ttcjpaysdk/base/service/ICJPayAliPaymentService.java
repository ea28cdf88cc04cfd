/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) Alipay payment service: signs a withhold agreement. */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

public interface ICJPayAliPaymentService {
    void independentSign(Activity activity, String signParams, String appId, String merchantId,
                         OnSignResultCallback callback);

    interface OnSignResultCallback {
        void onResult(int status, String msg);
    }
}
