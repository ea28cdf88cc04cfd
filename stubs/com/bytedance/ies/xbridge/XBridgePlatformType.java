/*
 * Stand-in for the xbridge platform kind (com.bytedance.ies.xbridge, can't be had): the container a
 * method is registered for; ALL covers every container.
 */
package com.bytedance.ies.xbridge;

public enum XBridgePlatformType {
    ALL, WEB, LYNX, NONE
}
