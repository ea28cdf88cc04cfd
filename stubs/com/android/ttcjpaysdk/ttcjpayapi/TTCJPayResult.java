/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) pay result: the result code of
 * one cashier session and the info it hands back.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Collections;
import java.util.Map;

public class TTCJPayResult {
    /** The cashier reports the payment as done. Only a test sets it (see TTCJPayUtils). */
    public static final int CODE_PAID = 0;
    /** The cashier could not take the pay (its request describes no order). */
    public static final int CODE_FAILED = 2;
    /** The cashier closed without a payment: the stand-in's answer to every session. */
    public static final int CODE_CANCELLED = 4;

    private final int code;
    private final Map<String, String> callBackInfo;

    public TTCJPayResult(int code, Map<String, String> callBackInfo) {
        this.code = code;
        this.callBackInfo = callBackInfo == null ? Collections.<String, String>emptyMap() : callBackInfo;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public int describeContents() {
        return 0;
    }
}
