/* Stand-in for the content SDK's loading view (com.bytedance.sdk.dp.core.business.view.DPLoadingView), which can't be had: a spinner and "加载中". */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DPLoadingView extends LinearLayout {
    private final TextView text;

    public DPLoadingView(Context context) {
        this(context, null);
    }

    public DPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        text = new TextView(context);
        text.setText("加载中");
        addView(text);
    }

    public void setTextSize(int unit, float size) {
        text.setTextSize(unit, size);
    }
}
