package com.bytedance.sdk.dp.core.business.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

// Stand-in for the content SDK's nested scroller of the author page (the content SDK can't be
// had): a vertical scroll view that reports each scroll through f_2, says with K() whether the
// bottom is reached, and re-lays out its content with n() after it changed.
public class DPScrollerLayout extends ScrollView {

    public interface f_2 {
        void a(View v, int scrollY, int oldScrollY, int clampedY);
    }

    private f_2 listener;

    public DPScrollerLayout(Context context) {
        this(context, null);
    }

    public DPScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }

    public void setOnVerticalScrollChangeListener(f_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            int max = maxScrollY();
            listener.a(this, t, oldt, Math.max(0, Math.min(t, max)));
        }
    }

    private int maxScrollY() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null ? 0 : Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    // Whether the content is scrolled to its end.
    public boolean K() {
        return getScrollY() >= maxScrollY();
    }

    // The content changed size: lay it out again.
    public void n() {
        requestLayout();
    }
}
