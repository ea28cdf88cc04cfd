/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) KsFeedAd: a feed (native express) ad: a plain image
 * ad (material type 2) that opens a page (interaction type 2). Its feed view is an amber placeholder;
 * the first attach to a window reports shown, a tap a click, the close button the dislike.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class KsFeedAd extends KsAdBase {
    private AdInteractionListener listener;
    private View feedView;

    KsFeedAd(long posId) {
        super(posId);
    }

    public int getMaterialType() {
        return 2;
    }

    public int getInteractionType() {
        return 2;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (feedView == null && context != null) {
            feedView = panel(context, "Feed ad " + posId, Color.rgb(0x8A, 0x5A, 0x1E), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            }, "×", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDislikeClicked();
                    }
                }
            });
            feedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return feedView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
