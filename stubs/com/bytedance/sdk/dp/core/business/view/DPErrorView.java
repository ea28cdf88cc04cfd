/* Stand-in for the content SDK's error view (com.bytedance.sdk.dp.core.business.view.DPErrorView), which can't be had: a tip and a retry button. */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DPErrorView extends LinearLayout {
    private final Button retry;

    public DPErrorView(Context context) {
        this(context, null);
    }

    public DPErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView tip = new TextView(context);
        tip.setText("网络异常");
        tip.setTextColor(Color.GRAY);
        addView(tip);
        retry = new Button(context);
        retry.setText("重试");
        addView(retry);
    }

    public void setRetryListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    /** Shows (true) or hides the error. */
    public void d(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    /** Hides the error. */
    public void b() {
        setVisibility(GONE);
    }
}
