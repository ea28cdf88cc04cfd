/* Stand-in for the content SDK's refresh indicator (com.bytedance.sdk.dp.core.business.view.refresh), which can't be had: a spinner with a line of text. */
package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DPDmtRefreshView extends LinearLayout {
    protected final TextView text;

    public DPDmtRefreshView(Context context) {
        this(context, null);
    }

    public DPDmtRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        text = new TextView(context);
        text.setText("正在刷新");
        addView(text);
    }
}
