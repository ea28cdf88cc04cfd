/* Stand-in for the content SDK's toast kinds (com.bytedance.sdk.dp.DPToastType), which can't be had. */
package com.bytedance.sdk.dp;

public enum DPToastType {
    NORMAL, NETWORK_ERROR
}
