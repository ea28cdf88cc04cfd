/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMFullVideoAd: a full-screen video. It loads
 * as GMBaseAd says (loaded, then cached); shown, it lays a dark placeholder with a skip button over the
 * activity. A tap on the panel reports a click; skip reports skipped, then closed.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMPlaceholderAdView;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.Map;

public class GMFullVideoAd extends GMBaseAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    protected String ritType() {
        return "fullVideo";
    }

    public void loadAd(GMAdSlotFullVideo adSlot, final GMFullVideoAdLoadCallback callback) {
        final AdError error = loadError();
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFullVideoLoadFail(error);
                    return;
                }
                loaded = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity showActivity) {
        showFullAd(showActivity, null);
    }

    /** The extra data (scene names) only travels with the show; the stand-in has no use for it. */
    public void showFullAd(Activity showActivity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {
        if (!isReady()) {
            fail("full video ad is not ready");
            return;
        }
        final GMPlaceholderAdView view = new GMPlaceholderAdView(showActivity, "Full-screen video " + adUnitId, Color.rgb(0x20, 0x20, 0x20), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFullVideoAdClick();
                }
            }
        });
        view.addCloseButton("Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent(view);
                if (listener != null) {
                    listener.onSkippedVideo();
                    listener.onFullVideoAdClosed();
                }
            }
        });
        if (!showOver(showActivity, view)) {
            fail("no activity to show in");
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onFullVideoAdShow();
        }
    }

    private void fail(String message) {
        if (listener != null) {
            listener.onFullVideoAdShowFail(new AdError(AdError.ERROR_CODE_SHOW_FAIL, message));
        }
    }
}
