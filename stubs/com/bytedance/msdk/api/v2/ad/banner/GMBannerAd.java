/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMBannerAd: a banner. It loads as GMBaseAd
 * says and then holds a blue placeholder view for the caller to place. The first time that view is
 * attached to a window the banner counts as shown; a tap reports a click, the close button (when the
 * request allows one) reports closed.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMPlaceholderAdView;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends GMBaseAd {
    private GMBannerAdListener listener;
    private GMPlaceholderAdView bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    protected String ritType() {
        return "banner";
    }

    public void loadAd(final GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        final AdError error = loadError() != null ? loadError() : activity == null ? new AdError(AdError.ERROR_CODE_SHOW_FAIL, "activity is null") : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                    return;
                }
                bannerView = createView(adSlot != null && adSlot.isAllowShowCloseBtn());
                loaded = true;
                callback.onAdLoaded();
            }
        });
    }

    private GMPlaceholderAdView createView(boolean closable) {
        final GMPlaceholderAdView view = new GMPlaceholderAdView(activity, "Banner " + adUnitId, Color.rgb(0x2F, 0x5F, 0xA8), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        if (closable) {
            view.addCloseButton("×", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFromParent(view);
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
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
        return view;
    }

    public View getBannerView() {
        return destroyed ? null : bannerView;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /** A banner stays ready while it is held, shown or not. */
    @Override
    public boolean isReady() {
        return loaded && !destroyed;
    }

    @Override
    public void destroy() {
        super.destroy();
        removeFromParent(bannerView);
        bannerView = null;
    }
}
