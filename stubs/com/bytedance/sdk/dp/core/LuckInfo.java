/* Stand-in for the content SDK's reward state (com.bytedance.sdk.dp.core.LuckInfo), which can't be had: what DPLuck was given. */
package com.bytedance.sdk.dp.core;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPLuckListener;

public final class LuckInfo {
    public static volatile DPLuck.Callback sCallback;
    public static volatile IDPLuckListener sDrawListener;
    public static volatile IDPLuckListener sGridListener;
    public static volatile IDPLuckListener sNewsListener;
    public static volatile IDPAdListener sDrawAdListener;
    public static volatile IDPAdListener sGridAdListener;

    private LuckInfo() {
    }

    /** The host's reward view for the scene, or null without a callback. */
    public static View createLuckView(Context context, int scene) {
        DPLuck.Callback callback = sCallback;
        return callback == null || context == null ? null : callback.getLuckView(context, scene);
    }
}
