package com.bytedance.sdk.dp.core.business.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

// Stand-in for the content SDK's scroller with a pinned tab strip (the content SDK can't be had):
// a vertical scroll view that reports each scroll position through c_2.a(scrollY).
public class DPTabPinnedLayout extends ScrollView {

    public interface c_2 {
        void a(int scrollY);
    }

    private c_2 listener;

    public DPTabPinnedLayout(Context context) {
        this(context, null);
    }

    public DPTabPinnedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }

    public void setScrollListener(c_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.a(t);
        }
    }
}
