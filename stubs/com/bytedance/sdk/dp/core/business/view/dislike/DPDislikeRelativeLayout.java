/* Stand-in for the content SDK's dislike popup (com.bytedance.sdk.dp.core.business.view.dislike), which can't be had: a small "不感兴趣" panel. */
package com.bytedance.sdk.dp.core.business.view.dislike;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DPDislikeRelativeLayout extends RelativeLayout {
    /** Hears the user confirm the dislike. */
    public interface a_2 {
        void call();
    }

    public DPDislikeRelativeLayout(Context context) {
        this(context, null);
    }

    public DPDislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("不感兴趣");
        text.setTextColor(Color.BLACK);
        text.setPadding(40, 24, 40, 24);
        addView(text);
    }
}
