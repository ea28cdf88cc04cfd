package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

// Stand-in for the content SDK's over-scroll layout (the content SDK can't be had): it wraps a
// horizontal list, and once the list cannot scroll further right a drag is reported through
// a_2.a(dx, isEnd) (dx negative for a pull past the end, isEnd on release).
public class DPOverScrollLayout extends FrameLayout {

    public interface a_2 {
        void a(int dx, boolean isEnd);
    }

    private a_2 listener;
    private float downX;
    private boolean dragging;

    public DPOverScrollLayout(Context context) {
        this(context, null);
    }

    public DPOverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(a_2 listener) {
        this.listener = listener;
    }

    private boolean childAtEnd() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getX() < downX && childAtEnd()) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int dx = (int) (ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && listener != null) {
                    listener.a(dx, false);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && listener != null) {
                    listener.a(dx, true);
                }
                dragging = false;
                return true;
            default:
                return dragging;
        }
    }
}
