/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) splash ad. Its view is a
 * full-screen placeholder with a skip button; attached to a window it reports the show and counts
 * down three seconds, then closes (close type 2, time over). A tap reports a click; skip closes at
 * once (close type 1). It closes once; released first, it does not close by itself.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class CSJSplashAd extends StandInAd {
    static final long SHOW_MS = 3000;
    static final int CLOSE_TYPE_SKIP = 1;
    static final int CLOSE_TYPE_TIME_OVER = 2;

    private final FrameLayout view;
    private SplashAdListener listener;
    private boolean closed;

    CSJSplashAd(Context context, AdSlot slot) {
        super(slot, "splash", false);
        view = panel(context, "Splash ad " + slot.getCodeId(), Color.rgb(0x60, 0x30, 0x60), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdListener l = listener;
                if (l != null) {
                    l.onSplashAdClick(CSJSplashAd.this);
                }
            }
        });
        addCloseButton(view, "Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(CLOSE_TYPE_SKIP);
            }
        });
        onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                shown = true;
                SplashAdListener l = listener;
                if (l != null) {
                    l.onSplashAdShow(CSJSplashAd.this);
                }
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            close(CLOSE_TYPE_TIME_OVER);
                        }
                    }
                }, SHOW_MS);
            }
        });
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        SplashAdListener l = listener;
        if (l != null) {
            l.onSplashAdClose(this, closeType);
        }
    }
}
