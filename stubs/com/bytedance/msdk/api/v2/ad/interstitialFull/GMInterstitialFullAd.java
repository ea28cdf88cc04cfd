/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMInterstitialFullAd: an interstitial-full
 * ad. It loads as GMBaseAd says (loaded, then cached); shown, it lays a placeholder with a close button
 * over the activity. A tap on the panel reports a click and the ad opening; close reports the video
 * complete, then closed. A unit that the settings give to a custom network loads and shows through that
 * network's full-screen video adapter (GMCustomAdnRegistry), with this ad's slot as a full-video slot;
 * its reports become this ad's callbacks, and a bidding adapter's load wins with the price it bid.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMPlaceholderAdView;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapterEvents;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdnRegistry;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends GMBaseAd {
    private GMInterstitialFullAdListener listener;
    private GMCustomFullVideoAdapter custom;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    protected String ritType() {
        return "interstitialFull";
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        custom = customAdapter("full_video", GMCustomFullVideoAdapter.class, customEvents(callback));
        if (custom != null) {
            GMAdSlotFullVideo fullVideo = new GMAdSlotFullVideo.Builder().setUserID(adSlot.getUserID())
                    .setDownloadType(adSlot.getDownloadType()).setOrientation(adSlot.getOrientation())
                    .setBidNotify(adSlot.isBidNotify()).setMuted(adSlot.isMuted()).build();
            custom.load(activity, fullVideo, GMCustomAdnRegistry.serviceConfig(adUnitId));
            return;
        }
        final AdError error = loadFailure();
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

    /** The custom network adapter's reports, as this ad's load callback and show listener get them. */
    private GMCustomAdapterEvents customEvents(final GMInterstitialFullAdLoadCallback callback) {
        return new GMCustomAdapterEvents() {
            @Override
            public void onEvent(String event, Object... args) {
                if ("callLoadSuccess".equals(event)) {
                    customLoaded(custom, args);
                    callback.onInterstitialFullAdLoad();
                } else if ("callAdVideoCache".equals(event)) {
                    callback.onInterstitialFullCached();
                } else if ("callLoadFail".equals(event)) {
                    callback.onInterstitialFullLoadFail(customError(args));
                } else if (listener != null) {
                    if ("callFullVideoAdShow".equals(event)) {
                        listener.onInterstitialFullShow();
                    } else if ("callFullVideoAdClick".equals(event)) {
                        listener.onInterstitialFullClick();
                    } else if ("callFullVideoRewardVerify".equals(event)) {
                        listener.onRewardVerify((RewardItem) args[0]);
                    } else if ("callFullVideoComplete".equals(event)) {
                        listener.onVideoComplete();
                    } else if ("callFullVideoError".equals(event)) {
                        listener.onVideoError();
                    } else if ("callFullVideoSkippedVideo".equals(event)) {
                        listener.onSkippedVideo();
                    } else if ("callFullVideoAdClosed".equals(event)) {
                        listener.onInterstitialFullClosed();
                    }
                }
            }
        };
    }

    public void showAd(Activity showActivity) {
        if (!isReady()) {
            fail("interstitial full ad is not ready");
            return;
        }
        if (custom != null) {
            shown = true;
            custom.showAd(showActivity);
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
