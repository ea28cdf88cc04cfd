/*
 * Draws solid-color dividers between the cells of a RecyclerView that uses a GridLayoutManager or
 * a StaggeredGridLayoutManager. getItemOffsets reserves dividerSize pixels to the right of and
 * below each item, and leaves out the gap on the outer edge. onDraw then paints strips into those
 * gaps, using the one shared GradientDrawable and a reused Rect. Both methods read the span count
 * from the layout manager on every call.
 */
package app.grid.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bytedance.ug.sdk.alvenix.api.utils.InnerManager;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.DisplayUtils;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Loaded from a resource and cast to GradientDrawable so that setColor can recolor it. The
     * same instance is moved with setBounds for every strip that is drawn.
     */
    private final GradientDrawable divider;
    /**
     * Scratch bounds reused for each strip, so onDraw allocates no Rect per child.
     */
    private final Rect tempRect = new Rect();
    /**
     * Divider thickness in pixels, converted once from the dp value passed to the constructor.
     */
    private final int dividerSize;

    public GridDividerDecoration(Context context, int dividerColor, int dividerSizeDP) {
        // A null context falls back to InnerManager.getContext(), so the resource can still be
        // loaded.
        if (context == null) context = InnerManager.getContext();
        divider = (GradientDrawable)context.getResources().getDrawable(R.drawable.noun_gird_divider);
        divider.setColor(dividerColor);
        dividerSize = DisplayUtils.dpToPx(dividerSizeDP);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPos, RecyclerView parent) {
        //We can supply forced insets for each item
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) return;
        int spanCount = -1;
        boolean isRightEdge = false;
        boolean isBottomEdge = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean isGridLayoutManager = layoutManager instanceof GridLayoutManager;
        if (isGridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        int count = adapter.getItemCount();
        // Start of the final, possibly partial row. With 10 items and 3 spans, 10 - 10 % 3 = 9, so
        // only position 9 counts as the bottom edge. With 9 items the result is 9 itself, and no
        // position reaches it.
        int edgeDivPos = count - count % spanCount;

        if (isGridLayoutManager) {
            isBottomEdge = itemPos >= edgeDivPos;
            // With 3 spans, positions 2, 5 and 8 end a row, because (pos+1) % 3 == 0.
            isRightEdge = (itemPos+1) % spanCount == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager)  {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                isBottomEdge = itemPos >= edgeDivPos;
                isRightEdge = (itemPos+1) % spanCount == 0;
            } else {
                // In a horizontal staggered grid the spans run down the screen, so the two tests
                // swap roles. The trailing group marks the right edge, and the span ends mark the
                // bottom.
                isRightEdge = itemPos >= edgeDivPos;
                isBottomEdge = (itemPos+1) % spanCount == 0;
            }
        }

        //No bottom inset on the bottom edge, no right inset on the right edge.
        if (isBottomEdge) outRect.set(0, 0, dividerSize, 0);
        else if (isRightEdge) outRect.set(0, 0, 0, dividerSize);
        else outRect.set(0, 0, dividerSize, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (divider == null) return;

        //Get span count
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        //Draw dividers below and right of each child.
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View child = parent.getChildAt(layoutPos);

            //Get margins and offsets.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //Draw item underdiv.
            tempRect.left = child.getLeft() - params.leftMargin;
            // Widened by dividerSize so that it also fills the corner square where it meets the
            // same child's right strip.
            tempRect.right = child.getRight() + params.rightMargin + dividerSize;
            // Margins lie outside the view bounds, so the strip starts below the bottom margin.
            tempRect.top = child.getBottom() + params.bottomMargin;
            tempRect.bottom = tempRect.top + dividerSize;

            divider.setBounds(tempRect);
            divider.draw(c);

            //Draw right divider.
            tempRect.top = child.getTop() - params.topMargin;
            tempRect.bottom = child.getBottom() + params.bottomMargin;
            tempRect.left = child.getRight() + params.rightMargin;
            tempRect.right = tempRect.left + dividerSize;

            //No right divider width for the last column
            int adapterPos = parent.getChildAdapterPosition(child);
            // Uses the adapter position rather than the child index, because child 0 is the first
            // visible view, not item 0. The strip collapses to zero width in the last column, for
            // example at adapter positions 2 and 5 with 3 spans.
            if ((adapterPos+1) % spanCount == 0) {
                tempRect.right = tempRect.left;
            }
            divider.setBounds(tempRect);
            divider.draw(c);
        }
    }
}
