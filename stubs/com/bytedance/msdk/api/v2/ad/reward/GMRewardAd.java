/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMRewardAd: a reward video. It loads as
 * GMBaseAd says (loaded, then cached); shown, it lays a dark placeholder with a close button over the
 * activity. A tap on the panel reports a click; the close button ends the "video": complete, the reward
 * check (verified, with the requested amount and name), closed. A unit that the settings give to a
 * custom network loads and shows through that network's reward adapter (GMCustomAdnRegistry), whose
 * reports become this ad's callbacks; a bidding adapter's load wins with the price it bid.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMPlaceholderAdView;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapterEvents;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdnRegistry;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

public class GMRewardAd extends GMBaseAd {
    private GMAdSlotRewardVideo slot;
    private GMRewardedAdListener listener;
    private GMCustomRewardAdapter custom;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    @Override
    protected String ritType() {
        return "reward";
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        this.slot = adSlot;
        custom = customAdapter("reward", GMCustomRewardAdapter.class, customEvents(callback));
        if (custom != null) {
            custom.load(activity, adSlot, GMCustomAdnRegistry.serviceConfig(adUnitId));
            return;
        }
        final AdError error = loadFailure();
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onRewardVideoLoadFail(error);
                    return;
                }
                loaded = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** The custom network adapter's reports, as this ad's load callback and show listener get them. */
    private GMCustomAdapterEvents customEvents(final GMRewardedAdLoadCallback callback) {
        return new GMCustomAdapterEvents() {
            @Override
            public void onEvent(String event, Object... args) {
                if ("callLoadSuccess".equals(event)) {
                    customLoaded(custom, args);
                    callback.onRewardVideoAdLoad();
                } else if ("callAdVideoCache".equals(event)) {
                    callback.onRewardVideoCached();
                } else if ("callLoadFail".equals(event)) {
                    callback.onRewardVideoLoadFail(customError(args));
                } else if (listener != null) {
                    if ("callRewardedAdShow".equals(event)) {
                        listener.onRewardedAdShow();
                    } else if ("callRewardClick".equals(event)) {
                        listener.onRewardClick();
                    } else if ("callRewardVerify".equals(event)) {
                        listener.onRewardVerify((RewardItem) args[0]);
                    } else if ("callRewardVideoComplete".equals(event)) {
                        listener.onVideoComplete();
                    } else if ("callRewardVideoError".equals(event)) {
                        listener.onVideoError();
                    } else if ("callRewardSkippedVideo".equals(event)) {
                        listener.onSkippedVideo();
                    } else if ("callRewardedAdClosed".equals(event)) {
                        listener.onRewardedAdClosed();
                    }
                }
            }
        };
    }

    /** The extra data (scene names) only travels with the show; the stand-in has no use for it. */
    public void showRewardAd(Activity showActivity, Map<TTAdConstant.GroMoreExtraKey, Object> extraData) {
        showRewardAd(showActivity);
    }

    public void showRewardAd(Activity showActivity) {
        if (!isReady()) {
            fail("reward ad is not ready");
            return;
        }
        if (custom != null) {
            shown = true;
            custom.showAd(showActivity);
            return;
        }
        final GMPlaceholderAdView view = new GMPlaceholderAdView(showActivity, "Reward video " + adUnitId, Color.rgb(0x20, 0x20, 0x20), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRewardClick();
                }
            }
        });
        view.addCloseButton("Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent(view);
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(rewardItem());
                    listener.onRewardedAdClosed();
                }
            }
        });
        if (!showOver(showActivity, view)) {
            fail("no activity to show in");
            return;
        }
        shown = true;
        if (listener != null) {
            listener.onRewardedAdShow();
        }
    }

    private void fail(String message) {
        if (listener != null) {
            listener.onRewardedAdShowFail(new AdError(AdError.ERROR_CODE_SHOW_FAIL, message));
        }
    }

    private RewardItem rewardItem() {
        final float amount = slot == null ? 0 : slot.getRewardAmount();
        final String name = slot == null ? "" : slot.getRewardName();
        return new RewardItem() {
            @Override
            public boolean rewardVerify() {
                return true;
            }

            @Override
            public float getAmount() {
                return amount;
            }

            @Override
            public String getRewardName() {
                return name;
            }

            @Override
            public Map<String, Object> getCustomData() {
                return new HashMap<>();
            }
        };
    }
}
