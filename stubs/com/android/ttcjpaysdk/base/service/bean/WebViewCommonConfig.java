/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings bean: the cashier web view's common settings, read from webview_common_config.
 */
package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import pay.base.json.parser.util.JsonUtils;

public class WebViewCommonConfig implements CJPayObject {
    /** The bean read from the stored JSON text; an empty or broken text gives an empty bean. */
    public static WebViewCommonConfig fromJson(String json) {
        WebViewCommonConfig bean = JsonUtils.fromJson(json, WebViewCommonConfig.class);
        return bean == null ? new WebViewCommonConfig() : bean;
    }
}
