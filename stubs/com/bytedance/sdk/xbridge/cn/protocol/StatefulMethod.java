/*
 * Stand-in for the xbridge marker (com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod, can't be had):
 * a method that keeps state between calls, so the registry makes a fresh instance for each page call.
 */
package com.bytedance.sdk.xbridge.cn.protocol;

public interface StatefulMethod {
}
