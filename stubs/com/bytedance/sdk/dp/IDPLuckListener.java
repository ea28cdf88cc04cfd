/* Stand-in for the content SDK's reward ("luck") listener (com.bytedance.sdk.dp.IDPLuckListener), which can't be had: no-op hooks. */
package com.bytedance.sdk.dp;

import android.view.View;

import java.util.Map;

public abstract class IDPLuckListener {
    public void onDPGridItemClick(Map<String, Object> map) {
    }

    public void onDPNewsDetailEnter(Map<String, Object> map) {
    }

    public void onDPNewsDetailExit(Map<String, Object> map) {
    }

    /** The exit of a news detail reached from the feed, which carries no parameters. */
    public void onDPNewsDetailExit2() {
    }

    /** Whether the listener wants the gold pendant shown in content screens; none by default. */
    public boolean getIsShowGoldPendant() {
        return false;
    }

    public void onDPNewsDetailLoadingOver(Map<String, Object> map) {
    }

    public void onDPNewsDetailScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
    }

    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    public void onNotifyToast() {
    }
}
