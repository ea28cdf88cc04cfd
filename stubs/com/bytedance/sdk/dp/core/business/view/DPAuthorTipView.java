package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

// Stand-in for the content SDK's author count tip (the content SDK can't be had): a count over its
// label, set with b(label, count).
public class DPAuthorTipView extends LinearLayout {
    private final TextView countView;
    private final TextView labelView;

    public DPAuthorTipView(Context context) {
        this(context, null);
    }

    public DPAuthorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(16);
        labelView = new TextView(context);
        labelView.setTextColor(Color.LTGRAY);
        labelView.setTextSize(12);
        addView(countView);
        addView(labelView);
    }

    public void b(String label, String count) {
        labelView.setText(label);
        countView.setText(count);
    }
}
