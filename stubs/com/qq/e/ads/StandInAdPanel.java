/*
 * Part of the stand-in for the Tencent ad SDK (com.qq.e): the plain view its stand-in ads show in place
 * of a creative: a coloured panel with a label, and a close button where the ad type has one. Also lays
 * a panel over an activity's content.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandInAdPanel extends FrameLayout {

    public StandInAdPanel(Context context, String text, int background, View.OnClickListener onClick) {
        super(context);
        fill(this, text, background, onClick);
    }

    /** Gives any frame the panel's look: background, centred label, click. */
    public static void fill(FrameLayout frame, String text, int background, View.OnClickListener onClick) {
        frame.setBackgroundColor(background);
        TextView label = new TextView(frame.getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.setClickable(true);
        frame.setOnClickListener(onClick);
    }

    /** Adds the button in the top right corner that closes the ad. */
    public static void addClose(FrameLayout frame, String text, View.OnClickListener onClose) {
        TextView close = new TextView(frame.getContext());
        close.setText(text);
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(onClose);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        frame.addView(close, lp);
    }

    /** Lays the panel over the activity's content; false when there is no activity to show in. */
    public static boolean showOver(Activity activity, View panel) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    public static void remove(View panel) {
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }
}
