/*
 * Turns RecyclerView scroll callbacks into hooks for subclasses: reaching the bottom, reaching the
 * top, going idle, item visibility changes and the left edge of the last visible item. onScrolled
 * records the latest dx, dy and last visible position, and onScrollStateChanged uses these stored
 * values once scrolling goes idle. The layout manager is fetched on the first callback and then
 * kept. Linear and staggered grid managers are handled, with staggered positions taken from
 * ScrollHelper.
 */
package app.scroll;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import app.util2.Logger2;

/**
 * 封装RecyclerView相关滚动事件的方法，方便做滚动相关操作
 */

public abstract class BaseScrollListener extends RecyclerView.OnScrollListener {

  private int firstVisiblePosition;
  private int lastVisiblePosition;

  private RecyclerView.LayoutManager layoutManager;
  private int scrollState;
  private int scrollDy;
  private int scrollDx;

  /**
   * Returns an empty Rect when the view is missing, hidden, not shown, or has no on-screen area.
   */
  private Rect getVisibleRect(View view) {
    Rect rect = new Rect();
    if (view == null || view.getVisibility() != View.VISIBLE ||
        !view.isShown() ||
        !view.getGlobalVisibleRect(rect)) {
      return rect;
    }
    view.getGlobalVisibleRect(rect);
    return rect;
  }

  private void checkItemVisible(View targetView, int position, int orientation) {
    if (targetView == null || targetView.getVisibility() != View.VISIBLE ||
        !targetView.isShown() ||
        !targetView.getGlobalVisibleRect(new Rect())) {
      // An item that fails these checks gets no callback at all, not a false one.
      return;
    }
    Rect rect = getVisibleRect(targetView);
    boolean enteredUp = false;
    if (orientation == RecyclerView.VERTICAL) {
      // An item counts as visible when more than a fifth of its measured size is on screen; a 500
      // px tall item needs over 100 px showing.
      if (rect.height() > targetView.getMeasuredHeight() / 5) {
        enteredUp = true;
      }
    }

    boolean enteredRight = false;
    if (orientation == RecyclerView.HORIZONTAL) {
      if (rect.width() > targetView.getMeasuredWidth() / 5) {
        enteredRight = true;
      }
    }
    if (enteredRight || enteredUp) {
      onVisibilityChanged(true, position);
    } else {
      onVisibilityChanged(false, position);
    }
  }

  /**
   * 检查最后一个item的可见度
   */
  private void checkLastItemVisible(boolean whenIdle) {
    Rect itemRect = new Rect();
    View targetView = layoutManager.findViewByPosition(lastVisiblePosition);
    if (targetView == null) {
      return;
    }
    // The bounds include decorations and margins, so the reported left edge is the outer one.
    layoutManager.getDecoratedBoundsWithMargins(targetView, itemRect);
    onItemVisibility(itemRect.left, whenIdle);
  }

  /**
   * 手指滑动到底部
   */
  public void onBottomScrolled() {
    Logger2.debug("DPRVScrollListener", "onBottomScrolled");
  }

  @Override
  public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    scrollState = newState;
    if (layoutManager == null) {
      layoutManager = recyclerView.getLayoutManager();
      if (layoutManager == null) {
        return;
      }
    }
    int childCount = layoutManager.getChildCount();
    int itemCount = layoutManager.getItemCount();
    // Fires when idle with children laid out, the last visible position within getPreloadOffset of
    // the end and the latest scroll moving down. With 10 items and the default offset of 2,
    // position 8 or later qualifies.
    if (childCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE &&
        lastVisiblePosition >= itemCount - getPreloadOffset() &&
        scrollDy > 0) {
      onBottomScrolled();
    }

    if (newState == RecyclerView.SCROLL_STATE_IDLE) {    // 停止运行
      onScrollIdle();
      if (layoutManager instanceof LinearLayoutManager) {
        firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        try {
          StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
          // Index 0 of the helper's array is read as the first visible position; on any exception
          // the previous value stays.
          int[] firstPositions = ScrollHelper.findVisiblePositions(staggeredGridLayoutManager);
          firstVisiblePosition = firstPositions[0];
        } catch (Exception e) {
        }
      }

      if (firstVisiblePosition == 0 && !recyclerView.canScrollVertically(-1)) {
        onTopReached();
      }

      // With 10 items, a first visible position of 7 or a last visible position of 9 checks the
      // last item. Otherwise the next item is checked after a rightward scroll, and the first item
      // after any other scroll.
      if (((firstVisiblePosition + 2) == (layoutManager.getItemCount() - 1)
          || lastVisiblePosition == (layoutManager.getItemCount() - 1))) {
        checkLastItemVisible(true);
      } else {
        if (scrollDx > 0) {
          View view = layoutManager.findViewByPosition(firstVisiblePosition + 1);
          checkItemVisible(view, firstVisiblePosition + 1, RecyclerView.HORIZONTAL);
        } else {
          View view = layoutManager.findViewByPosition(firstVisiblePosition);
          checkItemVisible(view, firstVisiblePosition, RecyclerView.HORIZONTAL);
        }
      }
    }
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    scrollDy = dy;
    scrollDx = dx;
    if (layoutManager == null) {
      layoutManager = recyclerView.getLayoutManager();
      if (layoutManager == null) {
        return;
      }
    }
    int firstCompletelyVisible = -1;
    if (layoutManager instanceof LinearLayoutManager) {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
      lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
      firstCompletelyVisible = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      try {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        int[] lastPositions = ScrollHelper.findVisiblePositions(staggeredGridLayoutManager);
        // Index 1 is read as the last visible position and index 2 as the first completely visible
        // one; an exception leaves both earlier values.
        lastVisiblePosition = lastPositions[1];
        int[] firstCompletelyVisiblePositions = ScrollHelper.findVisiblePositions((StaggeredGridLayoutManager) layoutManager);
        firstCompletelyVisible = firstCompletelyVisiblePositions[2];
      } catch (Exception e) {
      }
    }

    if (lastVisiblePosition == (layoutManager.getItemCount() - 1)) {
      // Rightward settling onto the last item is ignored.
      if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && dx > 0) {
        return;
      }
      // When position 0 is fully visible and its child's left edge is at 0, the list sits at its
      // start, so nothing is reported.
      if (firstCompletelyVisible == 0) {
        View view = recyclerView.getChildAt(firstCompletelyVisible);
        if (view.getLeft() == 0) {
          return;
        }
      }

      // Only a drag reports the last item's edge here; the idle case is handled in
      // onScrollStateChanged.
      if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
        checkLastItemVisible(false);
      }
    }
  }

  /**
   * 最后一个可见Item的左边界回调
   */
  public void onItemVisibility(int left, boolean whenIdle) {
  }

  /**
   * 列表中item可见度变化回调
   *
   * @param visible  是否可见
   * @param position item位置
   */
  public void onVisibilityChanged(boolean visible, int position) {
  }

  /**
   * 距离末尾多少个item时开始触发onBottomScrolled()
   */
  public int getPreloadOffset() {
    // Subclasses may override this to start bottom loading earlier or later.
    return 2;
  }

  /**
   * 列表滚动停止
   */
  public void onScrollIdle() {
  }

  /**
   * 列表滑到顶部
   */
  public void onTopReached() {
  }
}
