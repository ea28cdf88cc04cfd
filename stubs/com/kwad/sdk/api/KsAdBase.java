/*
 * Part of the stand-in for the Kuaishou ad SDK (com.kwad.sdk): what its stand-in ads share: the
 * placement, a bid price of 0, the bid outcome told to it, and a placeholder panel to show.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public abstract class KsAdBase {
    protected final long posId;
    protected boolean shown;
    private int bidEcpm = -1;
    private AdExposureFailedReason lossReason;

    protected KsAdBase(long posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return 0;
    }

    public void setBidEcpm(int ecpm) {
        this.bidEcpm = ecpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        this.lossReason = reason;
    }

    protected static FrameLayout panel(Context context, String text, int color, View.OnClickListener onClick,
                                       String closeText, View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(-1, -1));
        frame.setClickable(true);
        frame.setOnClickListener(onClick);
        if (closeText != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setTextColor(Color.BLACK);
            close.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(onClose);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.TOP | Gravity.END;
            frame.addView(close, lp);
        }
        return frame;
    }

    protected static boolean showOver(Activity activity, View panel) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(panel, new ViewGroup.LayoutParams(-1, -1));
        return true;
    }

    protected static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
