/*
 * Saves one order record as a JSON string and rebuilds it: toString writes each field under a
 * short key, fromString reads the same keys back, so both key lists must stay in step.
 */
package com.ss.android.downloadlib.addownload.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.download.api.utils.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem {


    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("next_interval", nextRequestInterval);
            object.put("last_time", lastRequestTime);
            object.put("order_id", orderId);
            object.put("biz_type", bizType);
            object.put("order_url", orderUrl);
            // Stored as 1 or 0; fromString defaults a missing value to 1, so eventV3 comes back
            // true.
            object.put("event_v3", eventV3 ? 1 : 0);
            // Putting null removes the key, so an item without a model has no download_model
            // entry.
            object.put("download_model", downloadModel == null ? null : downloadModel.toJson());
            object.put("order_time", orderTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    public String getKey() {
        // Plain concatenation, e.g. "ad" and "12" give "ad12"; a null part becomes the text
        // "null".
        return bizType + orderId;
    }


    @NonNull
    public static OrderItem fromString(String data) {
        OrderItem item = new OrderItem();
        // Empty or unparseable input returns an item with default fields, never null.
        if (TextUtils.isEmpty(data)) return item;
        JSONObject object;
        try {
            object = new JSONObject(data);
        } catch (JSONException e) {
            return item;
        }
        item.nextRequestInterval = ToolUtils.optLong(object, "next_interval");
        item.lastRequestTime = ToolUtils.optLong(object, "last_time");
        item.orderId = object.optString("order_id");
        item.bizType = object.optString("biz_type");
        item.orderUrl = object.optString("order_url");
        item.eventV3 = object.optInt("event_v3", 1) == 1;
        item.downloadModel = AdDownloadModel.fromJson(object.optJSONObject("download_model"));
        item.orderTime = ToolUtils.optLong(object, "order_time");
        return item;
    }

    public long nextRequestInterval;
    public long lastRequestTime;
    public String orderId;
    public String bizType;
    public String orderUrl;
    public boolean eventV3;
    public AdDownloadModel downloadModel;
    public long orderTime;
}
