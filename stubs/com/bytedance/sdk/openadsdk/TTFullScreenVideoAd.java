/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) full-screen video. Shown,
 * it lays a dark placeholder with a close button over the activity and reports the show; a tap on
 * the panel is a click on the ad's bar; the close button ends the "video": complete, closed. An ad
 * that was shown, released or has expired, or has no activity to show in, does nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class TTFullScreenVideoAd extends StandInAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        super(slot, "fullscreen", false);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (!isShowable()) {
            return;
        }
        final FullScreenVideoAdInteractionListener l = listener;
        final FrameLayout panel = panel(activity, "Full-screen video " + slot.getCodeId(), Color.rgb(0x20, 0x30, 0x40), new View.OnClickListener() {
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
                    l.onAdClose();
                }
            }
        });
        if (!showOver(activity, panel)) {
            return;
        }
        shown = true;
        if (l != null) {
            l.onAdShow();
        }
    }
}
