/*
 * Sends real-name analytics events through PageStater.onEvent, each with a new one-entry map.
 * Click, result and install events share one event name and are told apart by key and value. The
 * A/B group reports use a separate event name. Each method sends exactly one event.
 */
package com.ss.union.game.sdk.core.base.third.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class DyRealNameReport {


    public static final String REAL_NAME_EVENT_TYPE_VALUE = "ohayoo_sdk_realname";

    public static void douYinRealNameAuthWindowAgreeClick() {
        reportRealNameInquiryClick("agree_click");
    }

    public static void douYinRealNameAuthWindowDenyClick() {
        reportRealNameInquiryClick("disagree_click");
    }

    public static void realNameFailure() {
        reportRealNameResult("realname_fail");
    }

    /**
     * The adult flag picks the result value; e.g. false sends realname_success_minor.
     */
    public static void realNameSuccess(boolean isAdult) {
        if (isAdult) {
            reportRealNameResult("realname_success_adult");
        } else {
            reportRealNameResult("realname_success_minor");
        }
    }

    /**
     * Consent clicks use their own key, which keeps them apart from result events sent under the
     * same event name.
     */
    private static void reportRealNameInquiryClick(String value) {
        Map<String, String> params = new HashMap<>();
        params.put("douyin_realname_inquiry_click", value);
        PageStater.onEvent(REAL_NAME_EVENT_TYPE_VALUE, params);
    }

    private static void reportRealNameResult(String value) {
        Map<String, String> params = new HashMap<>();
        params.put("douyin_realname_result", value);
        PageStater.onEvent(REAL_NAME_EVENT_TYPE_VALUE, params);
    }


    /**
     * Install and uninstall share one key and differ only in the value, success or fail.
     */
    public static void reportDyInstall() {
        Map<String, String> params = new HashMap<>();
        params.put("douyin_install_query", "success");
        PageStater.onEvent(REAL_NAME_EVENT_TYPE_VALUE, params);
    }

    public static void reportDyUnInstall() {
        Map<String, String> params = new HashMap<>();
        params.put("douyin_install_query", "fail");
        PageStater.onEvent(REAL_NAME_EVENT_TYPE_VALUE, params);
    }

    /**
     * The experiment and control reports differ only in the test_group value.
     */
    public static void reportExperimentGroup() {
        Map<String, String> params = new HashMap<>();
        params.put("test_group", "experiment_group");
        PageStater.onEvent("realname_ab_test", params);
    }

    public static void reportControlGroup() {
        Map<String, String> params = new HashMap<>();
        params.put("test_group", "control_group");
        PageStater.onEvent("realname_ab_test", params);
    }
}
