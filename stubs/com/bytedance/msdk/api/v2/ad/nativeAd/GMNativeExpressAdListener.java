/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMNativeExpressAdListener: a rendered
 * (express) native ad's show, click and render outcome.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(float width, float height);
}
