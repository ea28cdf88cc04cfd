/*
 * Stand-in for the xbridge unsubscribe method (com.bytedance.ies.xbridge.event.bridge, can't be had):
 * x.unsubscribeEvent {eventName} ends the calling page's subscription to the event.
 */
package com.bytedance.ies.xbridge.event.bridge;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.api.IContainerIDProvider;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.event.EventCenter;

import java.util.LinkedHashMap;

public class XUnsubscribeEventMethod extends XCoreBridgeMethod {
    @Override
    public String getName() {
        return "x.unsubscribeEvent";
    }

    @Override
    public void handle(XReadableMap params, XBridgeMethod.Callback callback, XBridgePlatformType type) {
        String eventName = params.getString("eventName");
        IContainerIDProvider container = provideContext(IContainerIDProvider.class);
        if (eventName == null || eventName.isEmpty()) {
            onFailure(callback, -3, "eventName is empty", null);
        } else if (container == null) {
            onFailure(callback, 0, "container not provided in host", null);
        } else {
            EventCenter.unregisterSubscriber(container.provideContainerID(), eventName);
            onSuccess(callback, new LinkedHashMap<>(), "success");
        }
    }
}
