/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMInterstitialFullAd: an interstitial-full
 * ad. It loads as GMBaseAd says (loaded, then cached); shown, it lays a placeholder with a close button
 * over the activity. A tap on the panel reports a click and the ad opening; close reports the video
 * complete, then closed.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMPlaceholderAdView;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    protected String ritType() {
        return "interstitialFull";
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        final AdError error = loadError();
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onInterstitialFullLoadFail(error);
                    return;
                }
                loaded = true;
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity showActivity) {
        if (!isReady()) {
            fail("interstitial full ad is not ready");
            return;
        }
        final GMPlaceholderAdView view = new GMPlaceholderAdView(showActivity, "Interstitial " + adUnitId, Color.rgb(0x4A, 0x2C, 0x6B), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInterstitialFullClick();
                    listener.onAdOpened();
                }
            }
        });
        view.addCloseButton("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent(view);
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onInterstitialFullClosed();
                }
            }
        });
        if (!showOver(showActivity, view)) {
            fail("no activity to show in");
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onInterstitialFullShow();
        }
    }

    private void fail(String message) {
        if (listener != null) {
            listener.onInterstitialFullShowFail(new AdError(AdError.ERROR_CODE_SHOW_FAIL, message));
        }
    }
}
