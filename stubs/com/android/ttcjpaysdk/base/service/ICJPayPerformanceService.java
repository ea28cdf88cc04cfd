/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) performance service: app-log
 * and APM events, module start and page-stay timing of the cashier.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

public interface ICJPayPerformanceService {
    void init(Context context);

    void initModule(String module);

    void onAppLogEvent(String event, JSONObject params);

    void onTalroRixEvent(String event, JSONObject category, JSONObject metrics, JSONObject extra);

    void startKeepPage(String page);

    void endKeepPage(String page);

    boolean isInstallAppLog();

    boolean isInstallTalroRix();
}
