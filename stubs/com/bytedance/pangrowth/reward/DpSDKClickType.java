/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.DpSDKClickType (not to be had): which
 * content-SDK button the user tapped.
 */
package com.bytedance.pangrowth.reward;

public enum DpSDKClickType {
    DRAMA,
    NEWS,
    VIDEO
}
