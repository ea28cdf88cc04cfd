/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk mediation, can't be had) render listener
 * of a feed ad the SDK draws itself: render result, shown, clicked.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onRenderSuccess(View view, float width, float height, boolean isExpress);

    void onRenderFail(View view, String msg, int code);

    void onAdShow();

    void onAdClicked();
}
