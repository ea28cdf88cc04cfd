/*
 * Stand-in for the xbridge publish method (com.bytedance.ies.xbridge.event.bridge, can't be had):
 * x.publishEvent {eventName, timestamp, params} sends the event to every subscribed page.
 */
package com.bytedance.ies.xbridge.event.bridge;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.event.Event;
import com.bytedance.ies.xbridge.event.EventCenter;

import java.util.LinkedHashMap;

public class XPublishEventMethod extends XCoreBridgeMethod {
    @Override
    public String getName() {
        return "x.publishEvent";
    }

    @Override
    public void handle(XReadableMap params, XBridgeMethod.Callback callback, XBridgePlatformType type) {
        String eventName = params.getString("eventName");
        if (eventName == null || eventName.isEmpty()) {
            onFailure(callback, -3, "eventName is empty", null);
            return;
        }
        long timestamp = params.hasKey("timestamp") ? (long) params.getDouble("timestamp") : System.currentTimeMillis();
        EventCenter.enqueueEvent(new Event(eventName, timestamp, params.getMap("params")));
        onSuccess(callback, new LinkedHashMap<>(), "success");
    }
}
