/*
 * Stand-in for the Alipay SDK's auth task (com.alipay.sdk.app.AuthTask; the Alipay SDK is not served).
 * No Alipay exists here to sign in to: every request ends as the user cancelling it (resultStatus
 * "6001", no result). Only a test's own call to setResultForTest may make the next request report an
 * authorisation.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> resultForTest;

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the result map the next request returns (used once). */
    public static void setResultForTest(Map<String, String> result) {
        resultForTest = result;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (resultForTest != null && activity != null && authInfo != null && !authInfo.isEmpty()) {
            result.putAll(resultForTest);
            resultForTest = null;
            return result;
        }
        result.put("resultStatus", "6001");
        result.put("memo", "user cancelled");
        result.put("result", "");
        return result;
    }
}
