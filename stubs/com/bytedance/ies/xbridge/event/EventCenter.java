/*
 * Stand-in for the xbridge event centre (com.bytedance.ies.xbridge.event.EventCenter, can't be had):
 * page containers subscribe to event names; a published event goes to each subscriber's page through
 * its JsEventDelegate; releasing a container drops its subscriptions.
 */
package com.bytedance.ies.xbridge.event;

import com.bytedance.ies.xbridge.XBridgeMethod;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventCenter {
    /** containerId -> (eventName -> delegate). */
    private static final Map<String, Map<String, XBridgeMethod.JsEventDelegate>> SUBSCRIPTIONS = new LinkedHashMap<>();

    private EventCenter() {
    }

    public static synchronized void registerSubscriber(String containerId, String eventName,
                                                       XBridgeMethod.JsEventDelegate delegate) {
        Map<String, XBridgeMethod.JsEventDelegate> events = SUBSCRIPTIONS.get(containerId);
        if (events == null) {
            events = new LinkedHashMap<>();
            SUBSCRIPTIONS.put(containerId, events);
        }
        events.put(eventName, delegate);
    }

    public static synchronized void unregisterSubscriber(String containerId, String eventName) {
        Map<String, XBridgeMethod.JsEventDelegate> events = SUBSCRIPTIONS.get(containerId);
        if (events != null) {
            events.remove(eventName);
        }
    }

    public static synchronized boolean isSubscribed(String containerId, String eventName) {
        Map<String, XBridgeMethod.JsEventDelegate> events = SUBSCRIPTIONS.get(containerId);
        return events != null && events.containsKey(eventName);
    }

    public static synchronized void release(String containerId) {
        SUBSCRIPTIONS.remove(containerId);
    }

    /** Delivers the event to every container subscribed to its name. */
    public static void enqueueEvent(Event event) {
        List<XBridgeMethod.JsEventDelegate> targets = new ArrayList<>();
        synchronized (EventCenter.class) {
            for (Map<String, XBridgeMethod.JsEventDelegate> events : SUBSCRIPTIONS.values()) {
                XBridgeMethod.JsEventDelegate d = events.get(event.getEventName());
                if (d != null) {
                    targets.add(d);
                }
            }
        }
        for (XBridgeMethod.JsEventDelegate d : targets) {
            d.sendJsEvent(event.getEventName(), event.getParams());
        }
    }
}
