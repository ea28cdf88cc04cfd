/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) list view with fixed header
 * and footer views: a RecyclerView and the holder of one fixed view.
 */
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ExtendRecyclerView extends RecyclerView {
    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One header or footer view the list shows around its items. */
    public static class FixedViewInfo {
        public View view;
    }
}
