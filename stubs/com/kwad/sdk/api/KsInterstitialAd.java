/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) KsInterstitialAd: an interstitial. Shown, it lays a
 * placeholder with a close button over the activity and reports shown and the video starting; a tap is
 * a click; close reports the video ended, closed, then the page dismissed.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class KsInterstitialAd extends KsAdBase {
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || listener == null) {
            return;
        }
        final View[] holder = new View[1];
        holder[0] = panel(activity, "Interstitial " + posId, Color.rgb(0x4A, 0x2C, 0x6B), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(holder[0]);
                listener.onVideoPlayEnd();
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
        if (!showOver(activity, holder[0])) {
            listener.onVideoPlayError(-1, 0);
            return;
        }
        shown = true;
        listener.onAdShow();
        listener.onVideoPlayStart();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onSkippedAd();
    }
}
