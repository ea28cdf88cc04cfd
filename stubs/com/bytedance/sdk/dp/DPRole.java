/* Stand-in for the content SDK's draw-page role (com.bytedance.sdk.dp.DPRole), which can't be had. */
package com.bytedance.sdk.dp;

public enum DPRole {
    NONE, USER, HOST
}
