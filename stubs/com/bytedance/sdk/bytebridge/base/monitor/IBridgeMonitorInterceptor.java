/*
 * Stand-in for the byte bridge's monitor hook (com.bytedance.sdk.bytebridge, can't be had): hears a
 * call's monitor record, on the main thread or the JS thread.
 */
package com.bytedance.sdk.bytebridge.base.monitor;

public interface IBridgeMonitorInterceptor {
    void bridgeMonitorInfoMainThread(BridgeMonitorInfo info);

    void bridgeMonitorInfoJsThread(BridgeMonitorInfo info);
}
