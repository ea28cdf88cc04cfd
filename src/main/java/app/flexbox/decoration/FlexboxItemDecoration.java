/*
 * Adds divider spacing and drawing to a RecyclerView whose layout manager is a
 * FlexboxLayoutManager. getItemOffsets reserves one divider thickness on a side of each item. It
 * picks the sides from the manager's line lists and the values of e(), e0() and b(). onDraw then
 * paints the same drawable beside every attached child. The bit mask in showFlags turns horizontal
 * and vertical dividers on or off in both steps, and the single divider drawable gives the
 * thickness on both axes.
 */
package app.flexbox.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.core.business.flexlayout.FlexboxLayoutManager;

import java.util.List;

public class FlexboxItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute looked up in the constructor; index 0 of the resulting TypedArray is the
     * listDivider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    /**
     * Bit 1 enables horizontal dividers and bit 2 vertical ones; the checks below ignore any other
     * bit.
     */
    private int showFlags;

    public FlexboxItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.divider = a.getDrawable(0);
        // Recycled right after the single read, as a TypedArray must be once its values have been
        // taken.
        a.recycle();
        // show both horizontal (bit 1) and vertical (bit 2) dividers
        this.setShowDividers(3);
    }

    /**
     * Takes effect on the next offset and draw pass; 0 makes getItemOffsets zero every non-first
     * item's offsets and makes onDraw paint nothing.
     */
    public void setShowDividers(int showFlags) {
        this.showFlags = showFlags;
    }

    public void setDivider(Drawable divider) {
        // Null is rejected because offsets and drawing call getIntrinsicWidth, getIntrinsicHeight
        // and draw on the divider without checks.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        } else {
            this.divider = divider;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The item at adapter position 0 is skipped here, so its outRect keeps whatever
        // RecyclerView passed in.
        if (childAdapterPosition != 0) {
            if (this.hasHorizontalDivider() || this.hasVerticalDivider()) {
                FlexboxLayoutManager layoutManager =
                        (FlexboxLayoutManager) parent.getLayoutManager();
                List<FlexLine> flexLines = layoutManager.b0();
                int direction = layoutManager.b();
                // For either value of e(), start and end offsets write opposite pairs of sides
                // (left/right versus top/bottom), so neither call overwrites the other.
                setStartOffsets(outRect, childAdapterPosition, layoutManager, flexLines, direction);
                setEndOffsets(outRect, childAdapterPosition, layoutManager, flexLines);
            } else {
                outRect.set(0, 0, 0, 0);
            }

        }
    }

    /**
     * Returns early for the first item in a line and leaves its sides unchanged. Otherwise one
     * side gets one divider thickness. When e() is true, the divider width goes on the right if
     * e0() is true and on the left otherwise. When e() is false, the divider height goes on the
     * bottom if direction is 3 and on the top otherwise. A disabled divider zeroes both sides of
     * its axis.
     */
    private void setStartOffsets(Rect outRect, int itemPosition, FlexboxLayoutManager layoutManager,
                                 List<FlexLine> flexLines, int direction) {
        if (isFirstItemInLine(itemPosition, flexLines, layoutManager)) {
            return;
        }

        if (layoutManager.e()) {
            if (!this.hasVerticalDivider()) {
                outRect.left = 0;
                outRect.right = 0;
            } else if (layoutManager.e0()) {
                outRect.right = this.divider.getIntrinsicWidth();
                outRect.left = 0;
            } else {
                outRect.left = this.divider.getIntrinsicWidth();
                outRect.right = 0;
            }
        } else if (!this.hasHorizontalDivider()) {
            outRect.top = 0;
            outRect.bottom = 0;
        } else if (direction == 3) {
            outRect.bottom = this.divider.getIntrinsicHeight();
            outRect.top = 0;
        } else {
            outRect.top = this.divider.getIntrinsicHeight();
            outRect.bottom = 0;
        }

    }

    private void setEndOffsets(Rect outRect, int itemPosition, FlexboxLayoutManager layoutManager, List<FlexLine> flexLines) {
        if (flexLines.size() != 0) {
            // Y() gives a line index; items that Y() maps to 0, and calls with an empty line list,
            // leave outRect as it is.
            int lineIndex = layoutManager.Y(itemPosition);
            if (lineIndex != 0) {
                // When e() is true the offset always lands on top. When it is false, e0() picks
                // the side as in setStartOffsets, and a disabled vertical divider leaves left and
                // right untouched.
                if (layoutManager.e()) {
                    if (!this.hasHorizontalDivider()) {
                        outRect.top = 0;
                        outRect.bottom = 0;
                    } else {
                        outRect.top = this.divider.getIntrinsicHeight();
                        outRect.bottom = 0;
                    }
                } else if (this.hasVerticalDivider()) {
                    if (layoutManager.e0()) {
                        outRect.right = this.divider.getIntrinsicWidth();
                        outRect.left = 0;
                    } else {
                        outRect.left = this.divider.getIntrinsicWidth();
                        outRect.right = 0;
                    }
                }
            }
        }
    }

    /**
     * Asks the layout manager first: the item is first in its line when h() has an entry at the
     * index Y() returns and that entry's firstIndex equals the position. The -1 and size checks
     * keep get() from throwing for an unplaced item, and any miss falls through to the list-based
     * test.
     */
    private boolean isFirstItemInLine(int childLayoutPosition,
                                      List<FlexLine> lines,
                                      FlexboxLayoutManager flexboxLayoutManager) {
        int currentLineIndex = flexboxLayoutManager.Y(childLayoutPosition);
        if (currentLineIndex != -1 && currentLineIndex < flexboxLayoutManager.h().size()
                && flexboxLayoutManager.h().get(currentLineIndex).firstIndex == childLayoutPosition) {
            return true;
        }
        return isFirstItemInLine(childLayoutPosition, lines);
    }

    /**
     * Position 0 always counts as first. Otherwise only the last line in the list is checked: if
     * that line ends at lastIndex 4, position 5 returns true while positions 4 and 6 return false.
     * An empty list gives false.
     */
    private boolean isFirstItemInLine(int childLayoutPosition,
                                      List<FlexLine> lines) {
        if (childLayoutPosition == 0) {
            return true;
        }
        if (lines.size() == 0) {
            return false;
        }
        int prevLineIndex = lines.size() - 1;
        return lines.get(prevLineIndex).lastIndex == childLayoutPosition - 1;
    }

    private boolean hasHorizontalDivider() {
        // For example, setShowDividers(1) passes this check but fails hasVerticalDivider, so only
        // horizontal dividers get room and paint.
        return (this.showFlags & 1) > 0;
    }

    private boolean hasVerticalDivider() {
        return (this.showFlags & 2) > 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Horizontal strips are painted first, so vertical strips are drawn over them where they
        // cross.
        this.drawHorizontal(c, parent);
        this.drawVertical(c, parent);
    }

    /**
     * For each attached child, draws a strip one intrinsic width wide: just past the right margin
     * when e0() is true, or just before the left margin otherwise. When e() is false, the strip is
     * lengthened by one divider height toward the side where drawHorizontal puts its strips,
     * clamped to top and bottom, so the two strips meet at the corner. For example, child top 100,
     * topMargin 4, divider height 2 and top 0 give dividerTop = max(94, 0) = 94.
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        if (this.hasVerticalDivider()) {
            FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
            // These two values serve only as clamp limits for the lengthened strips.
            int top = parent.getTop() - parent.getPaddingTop();
            int bottom = parent.getBottom() + parent.getPaddingBottom();
            int childCount = parent.getChildCount();
            int direction = layoutManager.b();

            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int left;
                int right;
                if (layoutManager.e0()) {
                    left = child.getRight() + params.rightMargin;
                    right = left + this.divider.getIntrinsicWidth();
                } else {
                    right = child.getLeft() - params.leftMargin;
                    left = right - this.divider.getIntrinsicWidth();
                }

                int dividerTop;
                int dividerBottom;
                if (layoutManager.e()) {
                    dividerTop = child.getTop() - params.topMargin;
                    dividerBottom = child.getBottom() + params.bottomMargin;
                } else if (direction == 3) {
                    dividerBottom = Math.min(child.getBottom() + params.bottomMargin + this.divider.getIntrinsicHeight(), bottom);
                    dividerTop = child.getTop() - params.topMargin;
                } else {
                    dividerTop = Math.max(child.getTop() - params.topMargin - this.divider.getIntrinsicHeight(), top);
                    dividerBottom = child.getBottom() + params.bottomMargin;
                }

                this.divider.setBounds(left, dividerTop, right, dividerBottom);
                this.divider.draw(canvas);
            }

        }
    }

    /**
     * Mirrors drawVertical on the other axis. A strip one intrinsic height tall sits below the
     * child's bottom margin when direction is 3, and above its top margin otherwise. When e() is
     * true, the strip is widened by one divider width on the side e0() selects, clamped to left
     * and right. Otherwise it spans exactly the child's margin box horizontally.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        if (this.hasHorizontalDivider()) {
            FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) parent.getLayoutManager();
            int direction = layoutManager.b();
            int left = parent.getLeft() - parent.getPaddingLeft();
            int right = parent.getRight() + parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top;
                int bottom;
                if (direction == 3) {
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + this.divider.getIntrinsicHeight();
                } else {
                    bottom = child.getTop() - params.topMargin;
                    top = bottom - this.divider.getIntrinsicHeight();
                }

                int dividerLeft;
                int dividerRight;
                if (layoutManager.e()) {
                    if (layoutManager.e0()) {
                        dividerRight = Math.min(child.getRight() + params.rightMargin + this.divider.getIntrinsicWidth(), right);
                        dividerLeft = child.getLeft() - params.leftMargin;
                    } else {
                        dividerLeft = Math.max(child.getLeft() - params.leftMargin - this.divider.getIntrinsicWidth(), left);
                        dividerRight = child.getRight() + params.rightMargin;
                    }
                } else {
                    dividerLeft = child.getLeft() - params.leftMargin;
                    dividerRight = child.getRight() + params.rightMargin;
                }

                this.divider.setBounds(dividerLeft, top, dividerRight, bottom);
                this.divider.draw(canvas);
            }

        }
    }
}
