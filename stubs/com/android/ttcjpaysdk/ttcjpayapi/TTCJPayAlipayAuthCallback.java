/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) Alipay auth answer: the auth result pairs. */
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

public interface TTCJPayAlipayAuthCallback {
    void onAuthResult(Map<String, String> authResult);
}
