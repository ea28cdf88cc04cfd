/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMNativeAd: one loaded native (express) ad.
 * render() builds its placeholder view at the requested size (in dp; 300 x 150 when none was asked for)
 * and reports the render on the main thread. When the view is first attached to a window the ad counts
 * as shown; a tap reports a click; the close button reports the dislike choice.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMPlaceholderAdView;

public class GMNativeAd extends GMBaseAd {
    public static final String DISLIKE_REASON = "Not interested";

    private final int width;
    private final int height;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private GMVideoListener videoListener;
    private GMPlaceholderAdView expressView;

    GMNativeAd(Activity activity, String adUnitId, int width, int height) {
        super(activity, adUnitId);
        this.width = width > 0 ? width : 300;
        this.height = height > 0 ? height : 150;
        this.loaded = true;
    }

    @Override
    protected String ritType() {
        return "native";
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setVideoListener(GMVideoListener listener) {
        this.videoListener = listener;
    }

    public void render() {
        if (destroyed || activity == null) {
            final String msg = destroyed ? "ad is destroyed" : "activity is null";
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRenderFail(null, msg, com.bytedance.msdk.api.AdError.ERROR_CODE_SHOW_FAIL);
                    }
                }
            });
            return;
        }
        expressView = new GMPlaceholderAdView(activity, "Native " + adUnitId, Color.rgb(0x8A, 0x5A, 0x1E), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        final GMPlaceholderAdView view = expressView;
        view.addCloseButton("×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, DISLIKE_REASON);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown || destroyed) {
                    return;
                }
                shown = true;
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(width, height);
                }
            }
        });
    }

    public View getExpressView() {
        return destroyed ? null : expressView;
    }

    /** A native ad stays ready while it is held, shown or not. */
    @Override
    public boolean isReady() {
        return loaded && !destroyed;
    }

    @Override
    public void destroy() {
        super.destroy();
        removeFromParent(expressView);
        expressView = null;
    }
}
