/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMNativeAd: one loaded native (express) ad.
 * render() builds its placeholder view at the requested size (in dp; 300 x 150 when none was asked for)
 * and reports the render on the main thread. When the view is first attached to a window the ad counts
 * as shown; a tap reports a click; the close button reports the dislike choice. An ad that a custom
 * network's native adapter made (GMUnifiedNativeAd) renders and draws through that ad, whose reports
 * become this ad's callbacks.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMPlaceholderAdView;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapterEvents;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;

public class GMNativeAd extends GMBaseAd {
    public static final String DISLIKE_REASON = "Not interested";

    private final int width;
    private final int height;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private GMVideoListener videoListener;
    private GMPlaceholderAdView expressView;
    private GMCustomNativeAd custom;

    GMNativeAd(Activity activity, String adUnitId, int width, int height) {
        super(activity, adUnitId);
        this.width = width > 0 ? width : 300;
        this.height = height > 0 ? height : 150;
        this.loaded = true;
    }

    /** A loaded ad of a custom network's native adapter. */
    GMNativeAd(Activity activity, String adUnitId, GMCustomNativeAd custom) {
        this(activity, adUnitId, 0, 0);
        this.custom = custom;
        custom.setEvents(new GMCustomAdapterEvents() {
            @Override
            public void onEvent(String event, Object... args) {
                onCustomEvent(event, args);
            }
        });
    }

    private void onCustomEvent(String event, Object... args) {
        if ("callNativeAdShow".equals(event)) {
            shown = true;
        }
        if ("callNativeDislikeSelected".equals(event)) {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected((Integer) args[0], (String) args[1]);
            }
        } else if (event.startsWith("callNativeVideo")) {
            if (videoListener == null) {
                return;
            }
            if ("callNativeVideoStart".equals(event)) {
                videoListener.onVideoStart();
            } else if ("callNativeVideoPause".equals(event)) {
                videoListener.onVideoPause();
            } else if ("callNativeVideoCompleted".equals(event)) {
                videoListener.onVideoCompleted();
            } else if ("callNativeVideoError".equals(event)) {
                GMCustomAdError e = (GMCustomAdError) args[0];
                videoListener.onVideoError(new AdError(e.getCode(), e.getMessage()));
            }
        } else if (listener != null) {
            if ("callNativeAdShow".equals(event)) {
                listener.onAdShow();
            } else if ("callNativeAdClick".equals(event)) {
                listener.onAdClick();
            } else if ("callNativeRenderSuccess".equals(event)) {
                listener.onRenderSuccess((Float) args[0], (Float) args[1]);
            } else if ("callNativeRenderFail".equals(event)) {
                listener.onRenderFail((View) args[0], (String) args[1], (Integer) args[2]);
            }
        }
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
        if (custom != null && !destroyed) {
            custom.render();
            return;
        }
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
        if (custom != null) {
            return destroyed ? null : custom.getExpressView();
        }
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
        if (custom != null) {
            custom.onDestroy();
        }
        removeFromParent(expressView);
        expressView = null;
    }
}
