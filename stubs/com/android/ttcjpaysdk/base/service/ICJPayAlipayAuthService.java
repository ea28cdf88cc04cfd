/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) Alipay auth service. */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayAlipayAuthCallback;

public interface ICJPayAlipayAuthService {
    void authAlipay(Activity activity, String infoStr, boolean isShowLoading, TTCJPayAlipayAuthCallback callback);
}
