/*
 * Stand-in for the byte bridge's global view (com.bytedance.sdk.bytebridge, can't be had): the bridge
 * view for calls that belong to no page.
 */
package com.bytedance.sdk.bytebridge.base.context;

public class GlobalBridgeView implements IBridgeView {
}
