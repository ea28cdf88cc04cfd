/*
 * Stand-in for the content SDK's bubble component view
 * (com.bytedance.sdk.dp.core.business.bucomponent.bubble.DPBubbleView), which can't be had: a round
 * bubble with a play word that opens the draw player's recommended feed when tapped.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;

import app.util2.AppContextHolder;

public class DPBubbleView extends TextView {
    private DPWidgetBubbleParams params;
    private String source;

    public DPBubbleView(Context context) {
        super(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#FE2C55"));
        setBackground(shape);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("看视频");
    }

    /** A bubble for the params' scene; source is the card source its taps report. */
    public static DPBubbleView create(DPWidgetBubbleParams params, String source) {
        DPBubbleView view = new DPBubbleView(AppContextHolder.getContext());
        view.params = params;
        view.source = source;
        return view;
    }

    public DPWidgetBubbleParams getParams() {
        return params;
    }

    public String getSource() {
        return source;
    }
}
