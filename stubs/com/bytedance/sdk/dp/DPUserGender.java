/* Stand-in for the content SDK's user gender label (com.bytedance.sdk.dp.DPUserGender), which can't be had. */
package com.bytedance.sdk.dp;

public enum DPUserGender {
    UNKNOWN, MALE, FEMALE
}
