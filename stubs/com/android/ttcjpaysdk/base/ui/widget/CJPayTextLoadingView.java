/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) text loading view: a plain
 * spinner that a() shows and c() hides.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CJPayTextLoadingView extends FrameLayout {
    private final ProgressBar progress;

    public CJPayTextLoadingView(Context context) {
        this(context, null);
    }

    public CJPayTextLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    /** Shows the spinner. */
    public void a() {
        setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
    }

    /** Hides the spinner. */
    public void c() {
        progress.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }
}
