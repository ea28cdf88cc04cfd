/*
 * Stand-in for the content SDK's reward hooks (com.bytedance.sdk.dp.DPLuck), which can't be had: keeps
 * the host's reward callback and listeners in LuckInfo, where the content screens read them.
 */
package com.bytedance.sdk.dp;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.core.LuckInfo;

public final class DPLuck {
    public static final int SCENE_GRID = 1002;
    public static final int SCENE_NEWS_DETAIL_TEXT = 1011;
    public static final int SCENE_NEWS_DETAIL_VIDEO = 1012;
    public static final int SCENE_NEWS_FEED_ONE_TAB = 1021;
    public static final int SCENE_NEWS_FEED_TABS = 1022;

    /** Gives the reward view (pendant) for a scene, or null for none. */
    public interface Callback {
        View getLuckView(Context context, int scene);
    }

    private static volatile boolean sAlveNixInitSuccess;

    private DPLuck() {
    }

    public static void callback(Callback callback) {
        LuckInfo.sCallback = callback;
    }

    public static void drawListener(IDPLuckListener listener) {
        LuckInfo.sDrawListener = listener;
    }

    public static void gridListener(IDPLuckListener listener) {
        LuckInfo.sGridListener = listener;
    }

    public static void newsListener(IDPLuckListener listener) {
        LuckInfo.sNewsListener = listener;
    }

    public static void drawAdListener(IDPAdListener listener) {
        LuckInfo.sDrawAdListener = listener;
    }

    public static void gridAdListener(IDPAdListener listener) {
        LuckInfo.sGridAdListener = listener;
    }

    /** The reward SDK reports whether its init succeeded. */
    public static void invokeAlveNixInitCallback(boolean success) {
        sAlveNixInitSuccess = success;
    }

}
