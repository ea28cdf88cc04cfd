/*
 * Stand-in for the OPPO union ad SDK's (com.bykv.vk.openvk, can't be had) constants. IS_P tells
 * whether the SDK is the plugin build: this one is not.
 */
package com.bykv.vk.openvk;

public final class TTVfConstant {
    public static final Boolean IS_P = Boolean.FALSE;

    private TTVfConstant() {
    }
}
