/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) dislike dialog: the host
 * hears when it opens, which reason the user picked, or that it was cancelled.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
