/*
 * Stand-in for the byte bridge's view handle (com.bytedance.sdk.bytebridge, can't be had): the view
 * (page) a bridge is bound to.
 */
package com.bytedance.sdk.bytebridge.base.context;

public interface IBridgeView {
}
