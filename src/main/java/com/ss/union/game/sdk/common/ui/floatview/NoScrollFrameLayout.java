package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import ui.floating.DragTouchListener;

/**
 * Root of a floating window. While sliding is enabled it takes every touch from its children and
 * hands it to the drag proxy, which moves the window or reports a click; otherwise touches reach
 * the children as usual.
 */
public class NoScrollFrameLayout extends FrameLayout {
    private DragTouchListener touchProxy;
    private boolean slideEnabled = true;

    public NoScrollFrameLayout(Context context) {
        super(context);
    }

    public void setTouchProxy(DragTouchListener touchProxy) {
        this.touchProxy = touchProxy;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slideEnabled && touchProxy != null) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slideEnabled && touchProxy != null) {
            return touchProxy.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }
}
