/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) KsFullScreenVideoAd: a full-screen video. Shown, it
 * lays a dark placeholder with a skip button over the activity and reports the video starting; a tap is
 * a click; skip reports skipped, then the page dismissed.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class KsFullScreenVideoAd extends KsAdBase {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        super(posId);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || listener == null) {
            return;
        }
        final View[] holder = new View[1];
        holder[0] = panel(activity, "Full-screen video " + posId, Color.rgb(0x20, 0x20, 0x20), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, "Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(holder[0]);
                listener.onSkippedVideo();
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

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onSkippedVideo();
    }
}
