/*
 * Stand-in for the content SDK's news list error view (com.bytedance.sdk.dp.core.business.view.news),
 * which can't be had: a centred tip and a retry button.
 */
package com.bytedance.sdk.dp.core.business.view.news;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DPNewsErrorView extends LinearLayout {
    private final TextView tip;
    private final Button retry;

    public DPNewsErrorView(Context context) {
        this(context, null);
    }

    public DPNewsErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        tip = new TextView(context);
        tip.setTextColor(Color.DKGRAY);
        tip.setGravity(Gravity.CENTER);
        addView(tip);
        retry = new Button(context);
        retry.setText("重试");
        addView(retry);
    }

    public void setTipText(String text) {
        tip.setText(text);
    }

    public void setRetryListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    /** True: the list is just empty, so there is nothing to retry; false: offline, offer a retry. */
    public void c(boolean empty) {
        retry.setVisibility(empty ? GONE : VISIBLE);
    }
}
