/*
 * Stand-in for the content SDK's flexbox layout manager (com.bytedance.sdk.dp, can't be had): lays
 * its items out along rows, wrapping to a new line when the width is used up (flex wrap on), or all
 * in one line (off). Only the row directions are laid out; the members keep the SDK's short names
 * that the callers use.
 */
package com.bytedance.sdk.dp.core.business.flexlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.flexbox.decoration.FlexLine;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    public static final int ROW = 0;
    public static final int ROW_REVERSE = 1;
    public static final int COLUMN = 2;
    public static final int COLUMN_REVERSE = 3;

    private int flexDirection = ROW;
    private int flexWrap = 1;
    private final List<FlexLine> lines = new ArrayList<>();

    public FlexboxLayoutManager(Context context) {
    }

    /** Flex wrap: 0 keeps every item on one line, 1 wraps. */
    public void M(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    /** Flex direction: ROW, ROW_REVERSE, COLUMN or COLUMN_REVERSE. */
    public void D(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    /** Justify content along the main axis: only 0 (lines start at the start edge) is laid out. */
    public void R(int justifyContent) {
    }

    /** The flex direction. */
    public int b() {
        return flexDirection;
    }

    /** Whether the main axis is horizontal (a row direction). */
    public boolean e() {
        return flexDirection == ROW || flexDirection == ROW_REVERSE;
    }

    /** Whether items run right to left. */
    public boolean e0() {
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return flexDirection == ROW_REVERSE ? !rtl : rtl;
    }

    /** The lines of the last layout. */
    public List<FlexLine> b0() {
        return new ArrayList<>(lines);
    }

    /** The lines as they are being built. */
    public List<FlexLine> h() {
        return lines;
    }

    /** The index of the line that holds the adapter position, or -1. */
    public int Y(int position) {
        for (int i = 0; i < lines.size(); i++) {
            FlexLine line = lines.get(i);
            if (position >= line.firstIndex && position <= line.lastIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            lines.clear();
            return;
        }
        // First pass finds the lines, so the second measures each item knowing where its line starts.
        buildLines(recycler, count);
        buildLines(recycler, count);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        for (FlexLine line : lines) {
            int x = 0;
            int lineHeight = 0;
            for (int i = line.firstIndex; i <= line.lastIndex; i++) {
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
                int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
                int left = e0() ? getPaddingLeft() + width - x - w : getPaddingLeft() + x;
                layoutDecoratedWithMargins(child, left, top, left + w, top + h);
                x += w;
                lineHeight = Math.max(lineHeight, h);
            }
            top += lineHeight;
        }
    }

    private void buildLines(RecyclerView.Recycler recycler, int count) {
        List<FlexLine> built = new ArrayList<>();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        FlexLine line = new FlexLine();
        line.firstIndex = 0;
        line.lastIndex = -1;
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            recycler.recycleView(child);
            if (flexWrap != 0 && line.lastIndex >= line.firstIndex && used + w > width) {
                built.add(line);
                line = new FlexLine();
                line.firstIndex = i;
                used = 0;
            }
            line.lastIndex = i;
            used += w;
        }
        built.add(line);
        lines.clear();
        lines.addAll(built);
    }
}
