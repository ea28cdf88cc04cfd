package com.bytedance.ug.sdk.alvenix.api.model;

import org.json.JSONObject;

/**
 * The popup the reward server hands out for a page (the "data" of the popup answer), kept as the
 * server sent it for the popup dialog to read.
 */
public class RedPacketPopUpInfo {
    private final JSONObject data;

    private RedPacketPopUpInfo(JSONObject data) {
        this.data = data;
    }

    /** Parses the answer's data object; a null object gives an empty popup. */
    public static RedPacketPopUpInfo extract(JSONObject data) {
        return new RedPacketPopUpInfo(data == null ? new JSONObject() : data);
    }

    public JSONObject getData() {
        return data;
    }
}
