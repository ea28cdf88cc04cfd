/* Stand-in for the content SDK's news list "loading more" footer (com.bytedance.sdk.dp.core.business.view.news), which can't be had: the layout's root; its text child says it is loading. */
package com.bytedance.sdk.dp.core.business.view.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DPNewsLoadMoreView extends LinearLayout {
    public DPNewsLoadMoreView(Context context) {
        super(context);
    }

    public DPNewsLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
