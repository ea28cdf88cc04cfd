/*
 * Stand-in for the Alipay SDK's app-pay task (com.alipay.sdk.app.PayTask; the Alipay SDK is not
 * served). No Alipay exists here: every payment ends as the user cancelling it, with the SDK's text
 * form "resultStatus={6001};memo={...};result={}". A payment stays unpaid; only a test's own call to
 * setResultStatusForTest may make the next one report another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String resultStatusForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the result status the next payment reports instead of 6001 (used once). */
    public static void setResultStatusForTest(String status) {
        resultStatusForTest = status;
    }

    public String getVersion() {
        return "standin-1";
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = "6001";
        String memo = "user cancelled";
        if (resultStatusForTest != null) {
            status = resultStatusForTest;
            memo = "";
            resultStatusForTest = null;
        }
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            status = "4000";
            memo = "order info missing";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
