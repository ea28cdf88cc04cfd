/*
 * Part of the stand-in for the ad mediation SDK (com.bytedance.msdk): the plain view every stand-in ad
 * shows in place of a network's creative: a coloured panel with a label, and a close/skip button when
 * the ad type has one.
 */
package com.bytedance.msdk.api.v2.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GMPlaceholderAdView extends FrameLayout {
    private final TextView label;
    private TextView closeButton;

    public GMPlaceholderAdView(Context context, String text, int background, View.OnClickListener onClick) {
        super(context);
        setBackgroundColor(background);
        label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setTextSize(16);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        setOnClickListener(onClick);
    }

    /** Adds the button in the top right corner that closes (or skips) the ad. */
    public void addCloseButton(String text, View.OnClickListener onClose) {
        closeButton = new TextView(getContext());
        closeButton.setText(text);
        closeButton.setTextColor(Color.BLACK);
        closeButton.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        closeButton.setPadding(24, 12, 24, 12);
        closeButton.setOnClickListener(onClose);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        addView(closeButton, lp);
    }

    public TextView getCloseButton() {
        return closeButton;
    }

    public CharSequence getLabel() {
        return label.getText();
    }
}
