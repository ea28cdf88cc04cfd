/*
 * Stand-in for the byte bridge's call result (com.bytedance.sdk.bytebridge, can't be had): the JSON a
 * page method answered with (code, msg, data).
 */
package com.bytedance.sdk.bytebridge.base.result;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeSyncResult {
    private final JSONObject data;

    private BridgeSyncResult(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public static BridgeSyncResult createSyncResult(JSONObject data) {
        return new BridgeSyncResult(data);
    }

    /** The answer for a call that found no method of its name. */
    public static BridgeSyncResult createNotFoundResult(String name) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", -2);
            o.put("msg", "method not found: " + name);
        } catch (JSONException ignored) {
        }
        return new BridgeSyncResult(o);
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
