/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bridge answer: a cashier page
 * method reports its result map as a success or a failure.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

public interface ICJPayXBridgeCallback {
    void success(Map<String, Object> ret);

    void fail(Map<String, Object> ret);
}
