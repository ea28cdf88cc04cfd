/* Stand-in for the content SDK's news listener (com.bytedance.sdk.dp.IDPNewsListener), which can't be had: no-op hooks. */
package com.bytedance.sdk.dp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public abstract class IDPNewsListener extends IDPListener {
    public void onDPNewsItemClick(Map<String, Object> map) {
    }

    public void onDPNewsDetailEnter(Map<String, Object> map) {
    }

    public void onDPNewsDetailExit(Map<String, Object> map) {
    }

    public void onDPNewsDetailExitOnce(Map<String, Object> map) {
    }

    public void onDPNewsDetailLoad() {
    }

    public void onDPNewsScrollTop(Map<String, Object> map) {
    }

    public void onDPRelatedNewsClick(Map<String, Object> map) {
    }

    public void onDPNewsVideoDetailOrientation(Map<String, Object> map) {
    }

    public void onDPNewsLike(Map<String, Object> map, IDPNativeData data) {
    }

    public void onDPNewsFavor(Map<String, Object> map, IDPNativeData data) {
    }

    /** True when the host handles the share itself. */
    public boolean onDPNewsClickShare(Map<String, Object> map) {
        return false;
    }

    /** The group ids (Long) of the given items that the host wants removed; null keeps them all. */
    public List<Long> onDPNewsFilter(List<Map<String, Object>> list) {
        return null;
    }

    /** A view to stick on top of the news list, or null. */
    public View onDPStickView(Activity activity, ViewGroup parent) {
        return null;
    }

    public void onDPNewsOtherA(Map<String, Object> map) {
    }

    public void onDPNewsOtherB(Map<String, Object> map) {
    }

    public void onDPNewsOtherC(Map<String, Object> map) {
    }

    public void onDPNewsOtherD(Map<String, Object> map) {
    }

    public void onDPNewsOtherE(Map<String, Object> map) {
    }
}
