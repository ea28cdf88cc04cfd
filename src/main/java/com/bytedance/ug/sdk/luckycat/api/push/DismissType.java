package com.bytedance.ug.sdk.luckycat.api.push;

/**
 * How an in-app push went away: tapped, or by itself when its time was up.
 */
public enum DismissType {
    CLICK, NORMAL
}
