/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) reward video. Shown, it
 * lays a dark placeholder with a close button over the activity and reports the show; a tap on the
 * panel is a click on the ad's bar; the close button ends the "video": complete, the reward
 * (verified, amount 0, no name), closed. An ad that was shown, released or has expired reports a
 * video error instead.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class TTRewardVideoAd extends StandInAd {
    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;

    TTRewardVideoAd(AdSlot slot) {
        super(slot, "reward", false);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The listener of a second video offered after the first; the stand-in offers none. */
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        this.playAgainListener = listener;
    }

    /** When the ad stops being usable, in milliseconds since the epoch. */
    public long getExpirationTimestamp() {
        return loadedAt + EXPIRES_AFTER_MS;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (!isShowable()) {
            if (l != null) {
                l.onVideoError();
            }
            return;
        }
        final FrameLayout panel = panel(activity, "Reward video " + slot.getCodeId(), Color.rgb(0x20, 0x20, 0x20), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onAdVideoBarClick();
                }
            }
        });
        addCloseButton(panel, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(panel);
                if (l != null) {
                    l.onVideoComplete();
                    l.onRewardVerify(true, 0, "", 0, "");
                    l.onRewardArrived(true, 0, new Bundle());
                    l.onAdClose();
                }
            }
        });
        if (!showOver(activity, panel)) {
            if (l != null) {
                l.onVideoError();
            }
            return;
        }
        shown = true;
        if (l != null) {
            l.onAdShow();
        }
    }
}
