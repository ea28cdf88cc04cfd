/*
 * Stand-in for the content SDK's pull-to-refresh layout (com.bytedance.sdk.dp.core.business.view.refresh),
 * which can't be had: wraps one scrolling child; pulling down at its top past the pull height starts
 * a refresh (the refresh view shows above the content), pulling up at its end asks for more (the
 * load view shows below it).
 */
package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DPRefreshLayout extends FrameLayout {
    /** Hears a refresh the user pulled for. */
    public interface j {
        void onRefresh();
    }

    /** Hears a request for more content. */
    public interface i_2 {
        void a();
    }

    private j refreshListener;
    private i_2 loadListener;
    private View refreshView;
    private View loadView;
    private boolean refreshing;
    private boolean loading;
    private boolean refreshEnable = true;
    private boolean loadEnable = true;
    private boolean needDisallowIntercept;
    private boolean needStopIntercept;
    private boolean canSecondFloor;
    private int pullToRefreshHeight;
    private int refreshHeight;
    private int refreshOffset;
    private int loadHeight;
    private int loadOffset;
    private int loadToRefreshHeight;
    private float downY;
    private boolean dragging;

    public DPRefreshLayout(Context context) {
        this(context, null);
    }

    public DPRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullToRefreshHeight = dp(60);
        refreshHeight = dp(50);
        loadHeight = dp(50);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView && child != loadView) {
                return child;
            }
        }
        return null;
    }

    public void setOnRefreshListener(j listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(i_2 listener) {
        this.loadListener = listener;
    }

    public void setRefreshView(View view) {
        if (refreshView != null) {
            removeView(refreshView);
        }
        refreshView = view;
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight, Gravity.TOP));
            view.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public View getRefreshView() {
        return refreshView;
    }

    public void setLoadView(View view) {
        if (loadView != null) {
            removeView(loadView);
        }
        loadView = view;
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadHeight, Gravity.BOTTOM));
            view.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshView != null) {
            refreshView.setVisibility(refreshing ? VISIBLE : GONE);
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(refreshing ? refreshHeight + refreshOffset : 0);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadView != null) {
            loadView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    public int getRefreshHeight() {
        return refreshHeight;
    }

    public void setRefreshHeight(int px) {
        refreshHeight = px;
    }

    public int getRefreshOffset() {
        return refreshOffset;
    }

    public void setRefreshOffset(int px) {
        refreshOffset = px;
    }

    public void setPullToRefreshHeight(int px) {
        pullToRefreshHeight = px;
    }

    public void setLoadHeight(int px) {
        loadHeight = px;
    }

    public void setLoadOffset(int px) {
        loadOffset = px;
    }

    /** How far a pull up must go to ask for more, in px. */
    public void setLoadToRefreshHeight(int px) {
        loadToRefreshHeight = px;
    }

    /** Asks the parents not to take the gesture while the user pulls. */
    public void setNeedRequestDisallowIntercept(boolean need) {
        needDisallowIntercept = need;
    }

    /** Stops this layout from taking gestures from its content at all. */
    public void setNeedStopIntercept(boolean stop) {
        needStopIntercept = stop;
    }

    /** A further pull opening a second page is not offered by this layout. */
    public void setIsCanSecondFloor(boolean can) {
        canSecondFloor = can;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (needStopIntercept || refreshing) {
            return false;
        }
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                if (needDisallowIntercept && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content != null && dy > 0 && refreshEnable && !content.canScrollVertically(-1)) {
                    dragging = true;
                } else if (content != null && dy < 0 && loadEnable && !loading && !content.canScrollVertically(1)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null && dy > 0) {
                    content.setTranslationY(Math.min(dy / 2, pullToRefreshHeight * 1.5f));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dy / 2 >= pullToRefreshHeight && refreshEnable) {
                    setRefreshing(true);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    if (content != null) {
                        content.setTranslationY(0);
                    }
                    if (-dy >= Math.max(loadToRefreshHeight, loadHeight / 2) && loadEnable && !loading) {
                        setLoading(true);
                        if (loadListener != null) {
                            loadListener.a();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
