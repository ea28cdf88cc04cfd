/*
 * Stand-in for the byte bridge's monitor record (com.bytedance.sdk.bytebridge, can't be had): which
 * method was called, its status code and how long it took.
 */
package com.bytedance.sdk.bytebridge.base.monitor;

public class BridgeMonitorInfo {
    public final String name;
    public final int code;
    public final long costMs;

    public BridgeMonitorInfo(String name, int code, long costMs) {
        this.name = name;
        this.code = code;
        this.costMs = costMs;
    }
}
