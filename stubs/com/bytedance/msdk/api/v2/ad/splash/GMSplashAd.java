/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMSplashAd: a splash ad. It loads as
 * GMBaseAd says; shown in the given container, it fills it with a placeholder and a skip button. A tap
 * on the panel reports a click, skip reports skipped; left alone it is dismissed after DISPLAY_MS.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMPlaceholderAdView;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends GMBaseAd {
    /** How long a splash stays up when nobody skips it. */
    public static final long DISPLAY_MS = 3000;

    private GMSplashAdListener listener;
    private GMPlaceholderAdView view;
    private boolean ended;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            end();
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
    };

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    protected String ritType() {
        return "splash";
    }

    /** The fallback network unit (networkRequestInfo) is only wanted when the mediation config has none; here it is never needed. */
    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo networkRequestInfo, final GMSplashAdLoadCallback callback) {
        final AdError error = loadError();
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onSplashAdLoadFail(error);
                    return;
                }
                loaded = true;
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        if (!isReady() || container == null) {
            if (listener != null) {
                listener.onAdShowFail(new AdError(AdError.ERROR_CODE_SHOW_FAIL, container == null ? "container is null" : "splash ad is not ready"));
            }
            return;
        }
        view = new GMPlaceholderAdView(container.getContext(), "Splash " + adUnitId, Color.rgb(0x1E, 0x5A, 0x3C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        view.addCloseButton("Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end();
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown = true;
        MAIN.postDelayed(dismiss, DISPLAY_MS);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        MAIN.removeCallbacks(dismiss);
        removeFromParent(view);
    }

    @Override
    public void destroy() {
        super.destroy();
        MAIN.removeCallbacks(dismiss);
    }
}
