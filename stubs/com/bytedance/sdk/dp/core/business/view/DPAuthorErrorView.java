package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

// Stand-in for the content SDK's author page error view (the content SDK can't be had): a
// "load failed, tap to retry" text; the page sets its click listener.
public class DPAuthorErrorView extends FrameLayout {
    public DPAuthorErrorView(Context context) {
        this(context, null);
    }

    public DPAuthorErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("加载失败，点击重试");
        text.setTextColor(Color.LTGRAY);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
