/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) feed ad, here always one
 * the SDK draws itself (express). render() draws a plain placeholder at the slot's accepted width
 * (16:9) and reports it rendered; attached to a window it reports the show, a tap reports a click,
 * and its close button opens the "dislike dialog", which picks the first reason.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public class TTFeedAd extends StandInAd {
    private final Context context;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout view;

    TTFeedAd(Context context, AdSlot slot) {
        super(slot, "feed", true);
        this.context = context;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    /** The dislike dialog opens over this activity. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    /** The rendered view; null before render(). */
    public View getAdView() {
        return view;
    }

    public void render() {
        final MediationExpressRenderListener l = renderListener;
        if (destroyed) {
            if (l != null) {
                l.onRenderFail(null, "ad is released", AdNativeImpl.ERROR_AD_RELEASED);
            }
            return;
        }
        final float widthDp = slot.acceptedWidthDp();
        final float heightDp = slot.acceptedHeightDp() > 0 ? slot.acceptedHeightDp() : widthDp * 9f / 16f;
        final float density = context.getResources().getDisplayMetrics().density;
        final FrameLayout panel = panel(context, "Feed ad " + slot.getCodeId(), Color.rgb(0x40, 0x70, 0x40), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onAdClicked();
                }
            }
        });
        addCloseButton(panel, "×", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TTAdDislike.DislikeInteractionCallback dislike = dislikeCallback;
                if (dislike != null) {
                    dislike.onShow();
                    dislike.onSelected(0, TTNativeExpressAd.DISLIKE_REASON, false);
                }
                remove(panel);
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
                    l.onAdShow();
                }
            }
        });
        view = panel;
        if (l != null) {
            l.onRenderSuccess(panel, widthDp, heightDp, true);
        }
    }
}
