/*
 * Stand-in for the game SDK's closed HTTP wrapper (com.bytedance.sdk.adnet.game.http): the hooks of an
 * asynchronous request, called on the main thread in the order start, progress, success or error, end.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class NetCallback {
    public void onNetStart(NetBuilder builder) {
    }

    /** progress is current / total (0..1); current and total are bytes. */
    public void onNetProgress(NetBuilder builder, float progress, float current, float total) {
    }

    public void onNetSuccess(NetBuilder builder, NetResponse response) {
    }

    public void onNetError(NetBuilder builder, NetResponse response) {
    }

    public void onNetEnd(NetBuilder builder) {
    }
}
