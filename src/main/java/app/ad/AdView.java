package app.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.entity.FavoriteItem;

/**
 * One loaded ad of a content slot. No ad network can be had here, so an ad is a plain placeholder
 * ("广告" and its slot's code id) that reports its callbacks: shown as a view in a list or a detail
 * page, or as an interstitial dialog.
 */
public class AdView {
    /** An interstitial's show, click, close and video callbacks. */
    public interface AdListener {
        void onAdShow(AdView view);

        void onAdVideoBarClick(AdView view);

        void onAdClose(AdView view);

        void onVideoComplete(AdView view);

        void onSkippedVideo(AdView view);
    }

    /** The ad's dislike menu: opened, a reason chosen, refused, closed. */
    public interface InteractionListener {
        void onCancel();

        void onSelected(int code, String msg);

        void onRefuse();

        void onShow();
    }

    private final AdSlotInfo slot;
    private final FavoriteItem feedItem;
    private AdListener adListener;
    private InteractionListener interactionListener;
    private View view;
    private boolean destroyed;

    public AdView(AdSlotInfo slot, FavoriteItem feedItem) {
        this.slot = slot;
        this.feedItem = feedItem;
    }

    /** The list item this ad replaces, when it came from a mixed feed. */
    public FavoriteItem getFeedItem() {
        return feedItem;
    }

    public AdSlotInfo getSlot() {
        return slot;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setInteractionListener(Activity activity, InteractionListener listener) {
        this.interactionListener = listener;
    }

    /** The ad's view, made on first use with the app context; null once destroyed. */
    public View getAdView() {
        if (destroyed) {
            return null;
        }
        if (view == null) {
            Context context = app.common.AppContext.INSTANCE.getContext();
            if (context == null) {
                return null;
            }
            view = placeholder(context);
        }
        return view;
    }

    private View placeholder(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.parseColor("#FFF4E5"));
        box.setMinimumHeight(200);
        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.parseColor("#8A5A00"));
        box.addView(label);
        TextView code = new TextView(context);
        code.setText(slot == null || slot.getCodeId() == null ? "" : slot.getCodeId());
        code.setTextColor(Color.GRAY);
        box.addView(code);
        box.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onShow();
                    interactionListener.onSelected(0, "不感兴趣");
                }
                return true;
            }
        });
        return box;
    }

    /** Shows the ad as an interstitial over the activity; closing it reports onAdClose. */
    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, InteractionListener listener) {
        if (listener != null) {
            interactionListener = listener;
        }
        if (activity == null || activity.isFinishing() || destroyed) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        View content = placeholder(activity);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdVideoBarClick(AdView.this);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> {
            if (adListener != null) {
                adListener.onAdClose(AdView.this);
            }
        });
        dialog.show();
        if (adListener != null) {
            adListener.onAdShow(this);
        }
    }

    public void destroy() {
        destroyed = true;
        view = null;
    }
}
