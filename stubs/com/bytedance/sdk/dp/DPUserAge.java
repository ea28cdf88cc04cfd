/* Stand-in for the content SDK's user age label (com.bytedance.sdk.dp.DPUserAge), which can't be had. */
package com.bytedance.sdk.dp;

public enum DPUserAge {
    UNKNOWN, AGE_18_23, AGE_24_30, AGE_31_40, AGE_41_50, AGE_ABOVE_50
}
