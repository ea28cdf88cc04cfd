/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) privacy controller: the
 * host says which device data the SDK may read. By default it may read none of it.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUsePhoneState() {
        return false;
    }
}
