/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) KsRewardVideoAd: a reward video. Shown, it lays a
 * dark placeholder with a close button over the activity and reports the video starting; a tap is a
 * click; close plays it to the end: end, reward verified, page dismissed.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class KsRewardVideoAd extends KsAdBase {
    private RewardAdInteractionListener listener;
    private RewardAdInteractionListener playAgainListener;

    KsRewardVideoAd(long posId) {
        super(posId);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        this.playAgainListener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || listener == null) {
            return;
        }
        final View[] holder = new View[1];
        holder[0] = panel(activity, "Reward video " + posId, Color.rgb(0x20, 0x20, 0x20), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(holder[0]);
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
        if (!showOver(activity, holder[0])) {
            listener.onVideoPlayError(-1, 0);
            return;
        }
        shown = true;
        listener.onVideoPlayStart();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
