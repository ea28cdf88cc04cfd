package com.bytedance.ug.sdk.luckycat.api.push;

/**
 * How an in-app push round ended, shown or not.
 */
public enum EndStatus {
    PUSH_DUPLICATED,
    PUSH_NO_TOP_ACTIVITY,
    PUSH_ALREADY_IN_ALVENIX,
    PUSH_INTERCEPTED,
    PUSH_DISMISS_CLICK,
    PUSH_DISMISS_NORMAL,
    PUSH_EMPTY,
    PUSH_API_ERROR
}
