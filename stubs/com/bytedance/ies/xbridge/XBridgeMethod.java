/*
 * Stand-in for the xbridge method contract (com.bytedance.ies.xbridge.XBridgeMethod, can't be had):
 * a named page method with an access level that handles a call's params and answers through a
 * Callback with a result map.
 */
package com.bytedance.ies.xbridge;

import java.util.Map;

public interface XBridgeMethod {
    String getName();

    Access getAccess();

    void handle(XReadableMap params, Callback callback, XBridgePlatformType type);

    enum Access {
        PUBLIC, PROTECT, PRIVATE, SECURE
    }

    /** Receives the result map of one call (code, msg and data). */
    interface Callback {
        void invoke(Map<String, Object> result);
    }

    /** Sends a named event with its params into the page a method runs for. */
    interface JsEventDelegate {
        void sendJsEvent(String eventName, XReadableMap params);
    }
}
