/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) monitor hook: the host's sink
 * for the cashier's monitor events.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

public interface TTCJPayMonitor {
    void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra);
}
