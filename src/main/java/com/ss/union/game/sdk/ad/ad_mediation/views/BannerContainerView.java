/*
 * A FrameLayout that holds banner views. It overwrites the margins of any layout params it
 * receives with the values from setMargins, and fires a one-shot callback once its last child is
 * removed. Setters return this, so they can be chained before the view is attached.
 */
package com.ss.union.game.sdk.ad.ad_mediation.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerContainerView extends FrameLayout {
    private EmptyCallback callback;
    private int marginLeft;
    private int marginTop;

    public BannerContainerView setMargins(int left, int top) {
        this.marginLeft = left;
        this.marginTop = top;
        return this;
    }

    public BannerContainerView setCallback(EmptyCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Fires only when this removal leaves no children. The callback is then cleared, so a
        // later add-and-remove cycle does not call it again unless setCallback is called anew.
        if (getChildCount() <= 0) {
            if (callback != null) {
                callback.onEmpty();
                callback = null;
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Margins are forced only when at least one is nonzero and the params support margins. For
        // example, setMargins(0, 0) leaves the caller's margins untouched, while setMargins(10, 0)
        // also sets topMargin to 0 on the passed params object.
        if ((marginLeft != 0 || marginTop != 0) && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
            p.topMargin = marginTop;
            p.leftMargin = marginLeft;
        }
        super.setLayoutParams(params);
    }

    public BannerContainerView(@NonNull Context context) {
        super(context);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface EmptyCallback {
        void onEmpty();
    }
}
