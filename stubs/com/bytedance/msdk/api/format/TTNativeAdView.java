/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) TTNativeAdView: the frame a native ad's view
 * is placed in.
 */
package com.bytedance.msdk.api.format;

import android.content.Context;
import android.widget.FrameLayout;

public class TTNativeAdView extends FrameLayout {
    public TTNativeAdView(Context context) {
        super(context);
    }
}
