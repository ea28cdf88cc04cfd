/*
 * Stand-in for the xbridge subscribe method (com.bytedance.ies.xbridge.event.bridge, can't be had):
 * x.subscribeEvent {eventName} subscribes the calling page's container to the event.
 */
package com.bytedance.ies.xbridge.event.bridge;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.api.IContainerIDProvider;
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod;
import com.bytedance.ies.xbridge.event.EventCenter;

import java.util.LinkedHashMap;

public class XSubscribeEventMethod extends XCoreBridgeMethod {
    @Override
    public String getName() {
        return "x.subscribeEvent";
    }

    @Override
    public void handle(XReadableMap params, XBridgeMethod.Callback callback, XBridgePlatformType type) {
        String eventName = params.getString("eventName");
        IContainerIDProvider container = provideContext(IContainerIDProvider.class);
        XBridgeMethod.JsEventDelegate delegate = provideContext(XBridgeMethod.JsEventDelegate.class);
        if (eventName == null || eventName.isEmpty()) {
            onFailure(callback, -3, "eventName is empty", null);
        } else if (container == null || delegate == null) {
            onFailure(callback, 0, "container not provided in host", null);
        } else {
            EventCenter.registerSubscriber(container.provideContainerID(), eventName, delegate);
            onSuccess(callback, new LinkedHashMap<>(), "success");
        }
    }
}
