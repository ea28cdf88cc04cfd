/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) express ad (banner and
 * native express), which the SDK draws itself. render() draws a plain placeholder at the slot's
 * accepted size (16:9 when the height is left open) and reports it rendered; attached to a window
 * it reports the show, a tap reports a click, and its close button opens the "dislike dialog",
 * which picks the first reason and dismisses the ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTNativeExpressAd extends StandInAd {
    /** The interaction the placeholder offers: a tap opens a landing page. */
    static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    static final String DISLIKE_REASON = "Not interested";

    private final Context context;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalTime;
    private FrameLayout view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        super(slot, "banner", true);
        this.context = context;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The dislike dialog opens over this activity. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** How often a carousel of ads turns, in milliseconds; one placeholder has nothing to turn. */
    public void setSlideIntervalTime(int intervalMs) {
        this.slideIntervalTime = intervalMs;
    }

    /** The rendered view; null before render(). */
    public View getExpressAdView() {
        return view;
    }

    public void render() {
        final ExpressAdInteractionListener l = listener;
        if (destroyed) {
            if (l != null) {
                l.onRenderFail(null, "ad is released", AdNativeImpl.ERROR_AD_RELEASED);
            }
            return;
        }
        final float widthDp = slot.acceptedWidthDp();
        final float heightDp = slot.acceptedHeightDp() > 0 ? slot.acceptedHeightDp() : widthDp * 9f / 16f;
        final float density = context.getResources().getDisplayMetrics().density;
        final FrameLayout panel = panel(context, "Ad " + slot.getCodeId(), Color.rgb(0x30, 0x50, 0x90), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onAdClicked(v, INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        addCloseButton(panel, "×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTAdDislike.DislikeInteractionCallback dislike = dislikeCallback;
                if (dislike != null) {
                    dislike.onShow();
                    dislike.onSelected(0, DISLIKE_REASON, false);
                }
                remove(panel);
                if (l instanceof AdInteractionListener) {
                    ((AdInteractionListener) l).onAdDismiss();
                }
            }
        });
        panel.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? Math.round(widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? Math.round(heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        onFirstAttach(panel, new Runnable() {
            @Override
            public void run() {
                shown = true;
                if (l != null) {
                    l.onAdShow(panel, INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        view = panel;
        if (l != null) {
            l.onRenderSuccess(panel, widthDp, heightDp);
        }
    }
}
