/*
 * Positions native Android views over a WebView at rectangles that the web engine reports, and
 * recycles views that leave the screen. The adapter listener marks inserted or updated component
 * ids dirty and requests layout. The engine's bounds and scroll callbacks store raw bounds in
 * viewBounds and scroll positions in scrollOffsets, and getComponentBounds combines the two. Each
 * layout pass detaches every child into the scrap cache by id, re-attaches or creates views only
 * for components inside the preload band, and moves leftover views into a per-type pool.
 * setAdapter must be called before any layout or engine callback, since these paths dereference
 * adapter.
 */
package com.bytedance.bytewebview.nativerender.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;

import com.bytedance.webx.R;

import webx.core.Logger2;
import webx.core.NativeRuntime;
import webx.nativerender.NativeAdapter;
import webx.nativerender.NativeAdapterListener;
import webx.nativerender.NativeComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeViewLayout extends ViewGroup {
    public static final String TAG = "NativeViewLayout";
    public NativeAdapter adapter;

    /**
     * When true, the one-second bounds timeout is never scheduled, and removeComponentState clears
     * bounds and offset only for ids still in dirtyIds, keeping the dirty mark itself.
     */
    public boolean useNewWay = false;

    /**
     * Posted on the main handler with a 1000 ms delay by scheduleChildBoundsCheck and removed by
     * every bounds callback, by detach and by destroy, so it runs only when no
     * onChildBoundsChanged arrives within a second of an insert; it only logs a warning.
     */
    public Runnable childBoundsTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            logError("checkChildBoundsChangedCallBack,1000ms\u5185\u6ca1\u6709\u6536\u5230\u5185\u6838\u56de\u8c03");
        }
    };

    public ScrapViewCache scrapViewCache;

    public WebView webView;

    /**
     * All three are keyed by component id: the last scroll position reported per id, raw engine
     * bounds before any scroll offset, and a set of ids whose data must be rebound, where values
     * are always null and only key presence is checked.
     */
    public SparseArray<ScrollOffset> scrollOffsets = new SparseArray<>();
    public SparseArray<Rect> viewBounds = new SparseArray<>();
    public SparseArray<Object> dirtyIds = new SparseArray<>();

    /**
     * Supplied through setDisplay; while it is null, onConfigurationChanged never detects a
     * rotation.
     */
    public Display display;

    public int lastRotation = 0;
    /**
     * While true, makeAndAddView measures every pooled view it reuses; it stays set until the next
     * configuration change clears it.
     */
    public boolean rotationChanged;

    public NativeAdapterListener adapterListener = new NativeAdapterListener() {
        @Override
        public void onInsert(List<NativeComponent> components) {
            logDebug("onDataAdded");
            for (NativeComponent component : components) {
                removeComponentState(component);
                dirtyIds.put(component.getId(), null);
            }
            requestLayout();
            scheduleChildBoundsCheck();
        }

        @Override
        public void onRemove(List<NativeComponent> components) {
            for (NativeComponent component : components) {
                if (component == null) {
                    Logger2.warn(TAG, "onDataRemoved ,unexpected  nativeComponentInterface!!!");
                    continue;
                }
                int viewID = component.getId();
                View view = findChildViewById(viewID);
                //先加入到scrapPool
                if (view != null && component.isReusable()) {
                    //分离view,后续加入scrap
                    detachViewFromParent(view);
                    scrapViewCache.addScrapView(view);
                }
                removeComponentState(component);
                component.recycle();
            }
            requestLayout();
        }

        @Override
        public void onUpdate(List<NativeComponent> components) {
            for (NativeComponent component : components) {
                int viewID = component.getId();
                View view = findChildViewById(viewID);
                dirtyIds.put(viewID, null);
                // 这里不进行回收scrap处理
                if (view != null) {
                    bindData(component, view, false);
                    //绑定数据后重新布局
                    view.requestLayout();
                }
            }
        }

        /**
         * 销毁
         */
        @Override
        public void onDestroy() {
            logDebug("onClean");
            removeAllViews();
            resetLayoutState();
            cancelBoundsCheck();
        }
    };
    /**
     * preloadBounds is the visible area stretched by half its height above and below and decides
     * whether a component gets a view; viewportBounds is exactly the visible area and is used only
     * for the legacy-device dirty flag.
     */
    public final Rect preloadBounds = new Rect();
    public final Rect viewportBounds = new Rect();

    public NativeViewLayout(NativeRuntime host) {
        super(host.getContext());
        webView = host.getWebView();
        scrapViewCache = new ScrapViewCache();
        initContext(host.getContext());
    }

    private void initContext(Context context) {
    }

    private void resetLayoutState() {
        viewBounds.clear();
        scrollOffsets.clear();
        dirtyIds.clear();
        scrapViewCache.clear();
    }

    private void removeComponentState(NativeComponent component) {
        int id = component.getId();
        if (useNewWay) {
            if (dirtyIds.indexOfKey(id) >= 0) {
                viewBounds.remove(id);
                scrollOffsets.remove(id);
            }
        } else {
            viewBounds.remove(id);
            scrollOffsets.remove(id);
            dirtyIds.remove(id);
        }
    }

    /**
     * Order matters: children are recorded by id before detaching so makeAndAddView can reclaim
     * them with getScrapViewById, and recycleScrapViews runs last so only views nobody reclaimed
     * move into the type pool.
     */
    private void layoutChildren(boolean changed) {
        scrapViewCache.storeChildrenAsScrap();
        // 暂时分离所有子View，之后重新attach或回收
        detachAllViewsFromParent();
        if (changed) {
            // forceLayout on every cached view makes isLayoutRequested true, so makeAndAddView
            // re-measures them at their new size instead of only moving them.
            scrapViewCache.forceLayoutAll();
        }
        // 设置新坐标，转移view
        List<NativeComponent> components = adapter.getComponents();
        for (NativeComponent component : components) {
            Rect bound = getComponentBounds(component);
            if (!isWithinViewport(bound)) {
                // 不再可视区内，不处理
                continue;
            }
            // 在可视区内，进行布局
            makeAndAddView(component);
        }
        scrapViewCache.recycleScrapViews();
    }

    private void cancelBoundsCheck() {
        if (useNewWay) {
            return;
        }
        logDebug("remove wait ChildBoundsChangedCallBack");
        NativeRuntime.getMainHandler().removeCallbacks(childBoundsTimeoutRunnable);
    }

    private void scheduleChildBoundsCheck() {
        if (useNewWay) {
            return;
        }
        // Cancelling first keeps at most one timeout pending, so repeated inserts push the
        // deadline back.
        cancelBoundsCheck();
        logDebug("checkChildBoundsChangedCallBack wait ChildBoundsChangedCallBack");
        NativeRuntime.getMainHandler().postDelayed(childBoundsTimeoutRunnable, 1000);
    }

    private void logDebug(Object... args) {
        Logger2.verbose(TAG, args);
    }

    private void logError(Object... args) {
        Logger2.warn(TAG, args);
    }

    /**
     * 核心代码处理（转移子View）
     *
     * @param component
     */
    @SuppressWarnings("checkstyle:Indentation")
    private void makeAndAddView(NativeComponent component) {
        if (component == null) {
            logError("makeAndAddView component is null");
            return;
        }
        int viewID = component.getId();
        Rect location = getComponentBounds(component);

        if (location == null) {
            // location is null 一般不会出现
            logError("scrollToNewLocation location is null, itemID=", component.getId());
            return;
        }

        String type = component.getType();
        boolean needToMeasure = false;
        boolean isNewChild = true;

        //根据id获取移除的view
        View view = scrapViewCache.getScrapViewById(component.getId());
        if (view == null) {
            // 不存在则从扩展池内获取
            if (component.isReusable()) {
                //如果复用，直接从scrap池取出
                view = scrapViewCache.getScrapViewByType(type, viewID);
            }
            if (view != null) {
                //判断内部ID是否匹配
                int oldID = getViewId(view);
                logDebug("makeAndAddView getScrapView oldId", oldID, "new Id=", viewID,
                        "mRotationChanged", rotationChanged);
                if (oldID != viewID || rotationChanged) {
                    needToMeasure = true;
                }
                // Pairs with dispatchStartTemporaryDetach in addScrapView, ending the temporary
                // detach begun when the view was pooled.
                ViewCompat.dispatchFinishTemporaryDetach(view);
            }
        } else {
            // 原本就是子View，只是被暂时分离
            isNewChild = false;
        }

        //计算插入位置
        int index = findInsertIndex(component);
        NativeLayoutParams newLayoutParams = createLayoutParams(component);
        //不要采用addView方法
        if (view == null) {
            //如果view不存在，则创建新的View
            view = component.createView(getContext(), this);
            //addViewInLayout 不会触发 requestLayout
            addViewInLayout(view, index, newLayoutParams);
            needToMeasure = true;
        } else {
            //view已被detachAllViewsFromParent分离，直接重新attach
            attachViewToParent(view, index, newLayoutParams);
        }
        boolean need = needToMeasure || view.isLayoutRequested();
        // 要进行测量 or 需要重新布局
        if (need) {
            logLocationInfo(component, "makeAndAddView needToMeasure");
            // 测量
            view.measure(MeasureSpec.makeMeasureSpec(location.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(location.height(), MeasureSpec.EXACTLY));
            // 布局
            view.layout(location.left, location.top, location.right, location.bottom);
            notifyComponentLayout(component, view);
        } else {
            logLocationInfo(component, "makeAndAddView not needToMeasure");
            //清理布局状态
            cleanupLayoutState(view);
            // 移动
            scrollToNewLocation(component, view);
        }

        // isNewChild is true for pooled and newly created views, so these always receive fresh
        // data even when their id is not dirty.
        bindData(component, view, isNewChild);
    }

    private void bindData(NativeComponent component, View view, boolean isNewChild) {
        //参考dirtyIds，只有数据有更新或强制绑定时才绑定
        if (dirtyIds.indexOfKey(component.getId()) >= 0 || isNewChild) {
            component.bindView(view, component.getData());
            view.invalidate();
            dirtyIds.remove(component.getId());
            logDebug("bindData id=", component.getId(), "bindData success");
        } else {
            logDebug("bindData id=", component.getId(), "bindData data not update");
        }
    }

    private void logLocationInfo(NativeComponent component, String methodName) {
        int id = component.getId();
        ScrollOffset offset = scrollOffsets.get(id);
        Rect bounds = viewBounds.get(id);
        logDebug(methodName, ",printLocationInfo id=", id, ",bounds =", bounds, ",offset=", offset);
    }

    /**
     * Children stay sorted by ascending zIndex, taken from the component's getBorderWidth value.
     * This lower-bound search returns the first index whose zIndex is at least the new one, so the
     * view lands below children of equal zIndex. Example: zIndex [0,2,2,5] and new 2: mid 1 has 2
     * so high 0, mid 0 has 0 so low 1, and 1 is returned.
     */
    private int findInsertIndex(NativeComponent component) {
        int zIndex = component.getBorderWidth();
        int childCount = getChildCount();

        //不为空时，进行二分查找
        int low = 0;
        int high = childCount - 1;
        while (low <= high) {
            //根据左侧界限和右侧界值获得中间值
            int mid = (low + high) / 2;
            if (getZIndex(getChildAt(mid)) >= zIndex) {
                //越往后zIndex越大
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        return low;
    }

    private int getZIndex(View view) {
        if (null == view) {
            return 0;
        }
        // The cast relies on checkLayoutParams and generateLayoutParams ensuring every child holds
        // NativeLayoutParams.
        return ((NativeLayoutParams) view.getLayoutParams()).zIndex;
    }

    /**
     * 重新计算成对应的位置，便于滑动工作
     */
    private void scrollToNewLocation(NativeComponent component, View view) {
        Rect location = getComponentBounds(component);
        if (location == null) {
            // location is null 一般不会出现
            logError("scrollToNewLocation location is null, itemID=", component.getId());
            return;
        }
        int oldTop = view.getTop();
        int oldLeft = view.getLeft();
        int offsetX = location.left - oldLeft;
        int top = location.top - oldTop;
        view.offsetLeftAndRight(offsetX);
        view.offsetTopAndBottom(top);
        //同步布局参数
        NativeLayoutParams newLayoutParams = (NativeLayoutParams) view.getLayoutParams();
        newLayoutParams.x = location.left;
        newLayoutParams.y = location.top;
        newLayoutParams.width = location.width();
        newLayoutParams.height = location.height();
        logDebug("scrollToNewLocation id:", component.getId(),
                "offsetY:", top, "newtop:", view.getTop(), "oldTop:",
                oldTop, "expect location:", location);
        notifyComponentLayout(component, view);
        boolean isWithinViewport = isWithinViewport(location);
        // A reusable component outside the preload band loses its view to the pool; a non-reusable
        // one stays attached at its off-screen position.
        if (!isWithinViewport && component.isReusable()) {
            //不在可视区域内，回收
            logLocationInfo(component, "scrollToNewLocation recycle view viewID=" + component.getId());
            scrapViewCache.addScrapView(view);
            detachViewFromParent(view);
            component.updateView(view);
            // Cleared so a pooled view does not carry the legacy dirty mark to the component that
            // reuses it.
            view.setTag(R.id.key_native_view_flags, null);
        } else {
            //旧设备上：离开可见区域时标记dirty，重新进入时重新布局
            if (isLegacyDevice()) {
                if (!Rect.intersects(viewportBounds, location)) {
                    view.setTag(R.id.key_native_view_flags, "dirty");
                } else if (view.getTag(R.id.key_native_view_flags) != null) {
                    view.requestLayout();
                    view.setTag(R.id.key_native_view_flags, null);
                }
            }
        }
    }

    private boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * The offset is stored even for ids the adapter does not know yet; an unchanged position
     * returns early. A known component's attached view is moved, and a detached one is created
     * only once it scrolls into the preload band.
     */
    public void onNativeScrollChanged(final int viewID, int scrollX, int scrollY) {
        logDebug("onBackNativeScrollChanged viewId=", viewID, ",scrollX=", scrollX, ",scrollY=", scrollY);
        if (viewID == View.NO_ID) {
            return;
        }
        // 如果nativeScrolls内部没有ID,添加一个scrollOffset
        ScrollOffset offset = scrollOffsets.get(viewID);
        if (offset == null) {
            offset = new ScrollOffset();
            scrollOffsets.put(viewID, offset);
        }
        //没有变化，则delta值为0
        int scrollDeltaX = offset.updateScrollX(scrollX);
        int scrollDeltaY = offset.updateScrollY(scrollY);

        if (scrollDeltaX == 0 && scrollDeltaY == 0) {
            return;
        }

        NativeComponent component = adapter.getComponent(viewID);
        if (component == null) {
            Logger2.info(TAG, "viewId ", viewID, " has not added");
            return;
        }
        final Rect location = getComponentBounds(component);
        View view = findChildViewById(viewID);
        if (view != null) {
            // 移动view
            logLocationInfo(component, "onBackNativeScrollChanged scrollToNewLocation");
            scrollToNewLocation(component, view);
        } else {
            if (isWithinViewport(location)) {
                logLocationInfo(component, "onBackNativeScrollChanged makeAndAddView view");
                makeAndAddView(component);
            }
        }
    }

    /**
     * Null bounds, meaning the engine has not yet reported this id, count as outside, so no view
     * is created before its position is known.
     */
    private boolean isWithinViewport(Rect location) {
        return null != location && Rect.intersects(location, preloadBounds);
    }

    private View findChildViewById(int viewID) {
        //按布局参数中的viewId查找子View
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                NativeLayoutParams lp = (NativeLayoutParams) child.getLayoutParams();
                if (lp != null && lp.viewId == viewID) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 子View位置或大小变化时由内核回调
     */
    public void onChildBoundsChanged(int viewId, int x, int y, int width, int height) {
        //错误值（ID为-1）
        if (viewId == View.NO_ID) {
            logError("onChildBoundsChanged errorView Id");
            return;
        }
        //1.取消超时检测
        logDebug("onChildBoundsChanged viewId=", viewId, ",x=", x, ",y=", y,
                ",w=", width, ",h=", height, ",currentOffset", scrollOffsets.get(viewId));
        cancelBoundsCheck();

        NativeComponent component = adapter.getComponent(viewId);
        //组件为空，只是做缓存
        if (component == null) {
            Rect rect = new Rect(x, y, x + width, y + height);
            viewBounds.put(viewId, rect);
            logError("onChildBoundsChanged viewID:", viewId, "has not added");
            return;
        }
        //更新新bounds
        Rect oldBounds = getComponentBounds(component);
        Rect newBounds = new Rect(x, y, x + width, y + height);
        viewBounds.put(viewId, newBounds);
        //加上滚动偏移后的新位置
        newBounds = getComponentBounds(component);

        View view = findChildViewById(viewId);
        if (view != null) {
            assert oldBounds != null;
            //除非view的width或者height修改，否则不布局（判断条件）
            if (oldBounds.width() != newBounds.width() || oldBounds.height() != newBounds.height()) {
                // requestLayout propagates to this layout, whose next pass sees isLayoutRequested
                // on the child and measures it at the new size.
                view.requestLayout();
                logLocationInfo(component, "onChildBoundsChanged requestLayout");
            } else {
                logLocationInfo(component, "onChildBoundsChanged scrollToNewLocation");
                scrollToNewLocation(component, view);
            }
        } else {
            //添加到子View中
            if (isWithinViewport(newBounds)) {
                makeAndAddView(component);
            }
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof NativeLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        // Wrapped params keep width and height, while x, y, viewId and zIndex stay 0 and viewType
        // null.
        return new NativeLayoutParams(p);
    }

    /**
     * Only called from makeAndAddView after it has checked that the bounds are not null.
     */
    private NativeLayoutParams createLayoutParams(NativeComponent component) {
        Rect location = getComponentBounds(component);
        NativeLayoutParams newLayoutParams = new NativeLayoutParams(location.width(), location.height(),
                location.left, location.top);
        newLayoutParams.zIndex = component.getBorderWidth();
        newLayoutParams.viewId = component.getId();
        newLayoutParams.viewType = component.getType();
        return newLayoutParams;
    }

    // 默认生成宽高是WRAP_CONTENT的LayoutParams
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new NativeLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelBoundsCheck();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other ViewGroup addView overloads route to this one, so every public add path
        // throws.
        throw new IllegalArgumentException("can not call addview directly");
    }

    //changed
    //  If this is a new size or position for this view
    //left， 距离父布局左边界距离
    //top，  距离父布局上边界距离
    //right，右边界距离父布局左边界距离
    //bottom 下边界距离父布局上边界距离
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        logDebug("onLayout changed=", changed, "left=", l,
                "top=", t, "right=", r, "bottom=", b);

        if (changed) {
            int h = b - t;
            //预加载范围在可视区上下各扩展半个高度
            preloadBounds.set(0, -h / 2, r - l, h * 3 / 2);
            viewportBounds.set(0, 0, getWidth(), getHeight());
        }
        layoutChildren(changed);
    }

    /**
     * Returns raw bounds shifted by the negated scroll offset. Example: bounds top 800 and scrollY
     * 300 give top 500. A copy is made before offsetting so viewBounds is never changed, but
     * without an offset the stored Rect itself is returned and callers must not modify it.
     */
    private Rect getComponentBounds(NativeComponent component) {
        if (component == null) {
            return null;
        }
        int id = component.getId();
        ScrollOffset offset = scrollOffsets.get(id);
        Rect bounds = viewBounds.get(id);
        if (bounds == null) {
            return null;
        }
        if (offset != null) {
            bounds = new Rect(bounds);
            bounds.offset(-offset.scrollX, -offset.scrollY);
        }
        return bounds;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        logDebug("onScrollChanged : ");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the given specs and copies the WebView's measured size, so the WebView must be
        // measured first; with no WebView the size is 0 by 0.
        if (webView != null) {
            setMeasuredDimension(webView.getMeasuredWidth(), webView.getMeasuredHeight());
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    public void setUseNewWay(boolean useNewWay) {
        this.useNewWay = useNewWay;
    }

    public void setAdapter(NativeAdapter nadapter) {
        // Unregisters from the previous adapter so its changes no longer drive this layout; a null
        // argument fails at addListener.
        if (adapter != null) {
            adapter.removeListener(adapterListener);
        }
        this.adapter = nadapter;
        this.adapter.addListener(adapterListener);
    }

    private void notifyComponentLayout(NativeComponent component, View view) {
        if (component == null || view == null) {
            return;
        }
        // Reports the view's actual position and size after layout or moving, not the requested
        // bounds.
        component.layoutView(view, view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
    }

    /**
     * Carries the component id and type used to find, pool and match views, plus zIndex for
     * insertion order and the last x and y set by layout.
     */
    public static class NativeLayoutParams extends ViewGroup.LayoutParams {
        public int viewId;
        //处理zIndex
        public int zIndex = 0;
        public int x;
        public int y;
        public String viewType;

        public NativeLayoutParams(int width, int height, int left, int top) {
            super(width, height);
            x = left;
            y = top;
        }

        public NativeLayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        @NonNull
        @Override
        public String toString() {
            //重写toString方法
            return "x=" + x + ",y=" + y + ",width=" + width + ",height=" + height;
        }
    }

    private int getViewId(View view) {
        if (view != null) {
            NativeLayoutParams lp = (NativeLayoutParams) view.getLayoutParams();
            return lp.viewId;
        } else {
            // Returns -1 for a null view, the same value as View.NO_ID.
            return -1;
        }
    }

    private String getViewType(View view) {
        if (view != null) {
            NativeLayoutParams lp = (NativeLayoutParams) view.getLayoutParams();
            return lp.viewType;
        } else {
            return null;
        }
    }

    /**
     * Holds two stores: scrapViewsById keeps children detached only for the current layout pass
     * and is emptied at its end, while scrapViewsByType is a longer-lived pool of detached views
     * per type.
     */
    public class ScrapViewCache {
        /**
         * Indexed by type.
         */
        public final Map<String, List<View>> scrapViewsByType = new HashMap<>();

        /**
         * Indexed by viewId.
         */
        public final SparseArray<View> scrapViewsById = new SparseArray<>();

        // 每种类型最大的缓存数量
        public static final int MAX_SCRAP_PER_TYPE = 5;

        /**
         * Skips views whose component exists and is not reusable. Once a type already has
         * MAX_SCRAP_PER_TYPE (5) views, further views are not pooled, so a detached sixth view is
         * simply dropped. Pooled views lose accessibility focus and start a temporary detach.
         */
        public void addScrapView(View view) {
            if (view == null) {
                return;
            }
            int viewId = getViewId(view);
            NativeComponent component = adapter.getComponent(viewId);
            if (component != null && !component.isReusable()) {
                return;
            }
            NativeLayoutParams layoutParams = (NativeLayoutParams) view.getLayoutParams();
            String type = layoutParams.viewType;
            logDebug("addScrapView id=", layoutParams.viewId, ",type=", layoutParams.viewType, ",id =", layoutParams.viewId);
            List<View> views = scrapViewsByType.get(type);
            if (views == null) {
                views = new ArrayList<>();
                scrapViewsByType.put(layoutParams.viewType, views);
            }

            if (views.size() < MAX_SCRAP_PER_TYPE) {
                ViewCompat.performAccessibilityAction(view, AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, null);
                ViewCompat.dispatchStartTemporaryDetach(view);
                views.add(view);
            }
        }

        /**
         * Takes the view out of the map, so each detached child is reclaimed at most once per
         * pass.
         */
        private View getScrapViewById(int viewId) {
            View view = scrapViewsById.get(viewId);
            scrapViewsById.remove(viewId);
            return view;
        }

        /**
         * Prefers the pooled view with the same id, otherwise takes the first one. Example: pool
         * [id 3, id 7]: asking for 7 stops at i 1 and removes it; asking for 9 ends with i 2,
         * equal to size, so index 0 is removed.
         */
        private View getScrapViewByType(String viewType, int viewId) {
            View view = null;
            List<View> views = scrapViewsByType.get(viewType);
            if (views == null) {
                views = new ArrayList<>();
                scrapViewsByType.put(viewType, views);
            }
            int i = 0;
            for (View v : views) {
                int vId = getViewId(v);
                if (viewId == vId) {
                    break;
                }
                i++;
            }
            int size = views.size();
            // 找同id的
            if (size > i) {
                view = views.remove(i);
            } else if (size > 0) {
                // 否则随便选一个
                view = views.remove(0);
            }
            return view;
        }

        // 布局前，将所有的child用来填充scrap
        private void storeChildrenAsScrap() {
            for (int i = 0; i < getChildCount(); ++i) {
                View child = getChildAt(i);
                NativeLayoutParams lp = (NativeLayoutParams) child.getLayoutParams();
                scrapViewsById.put(lp.viewId, child);
            }
        }

        // 强制进行重新布局
        private void forceLayoutAll() {
            int count = scrapViewsById.size();
            for (int i = 0; i < count; i++) {
                int key = scrapViewsById.keyAt(i);
                View view = scrapViewsById.get(key);
                view.forceLayout();
            }
            Set<Map.Entry<String, List<View>>> entries = scrapViewsByType.entrySet();
            if (null != entries) {
                for (Map.Entry<String, List<View>> entry : entries) {
                    List<View> views = entry.getValue();
                    if (null != views) {
                        for (View view : views) {
                            view.forceLayout();
                        }
                    }
                }
            }
        }

        // 布局完成后，剩余的原始数据一律进行回收
        private void recycleScrapViews() {
            int count = scrapViewsById.size();
            for (int i = 0; i < count; i++) {
                int key = scrapViewsById.keyAt(i);
                addScrapView(scrapViewsById.get(key));
            }
            scrapViewsById.clear();
        }

        /**
         * Only forgets the views; it does not detach or release them.
         */
        public void clear() {
            scrapViewsByType.clear();
            scrapViewsById.clear();
        }
    }

    /**
     * Tracks the last scroll position reported for one id; each update returns the difference from
     * the previous value, so unchanged reports give 0.
     */
    public static class ScrollOffset {
        public int scrollX;
        public int scrollY;

        public static ScrollOffset create() {
            return new ScrollOffset();
        }

        public int updateScrollX(int scrollX) {
            int delta = scrollX - this.scrollX;
            this.scrollX = scrollX;
            return delta;
        }

        public int updateScrollY(int scrollY) {
            int delta = scrollY - this.scrollY;
            this.scrollY = scrollY;
            return delta;
        }

        @NonNull
        @Override
        public String toString() {
            //重写toString方法
            return "curScrollX:" + scrollX + ",curScrollY:" + scrollY;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //布局配置改变
        rotationChanged = false;
        if (display != null) {
            if (lastRotation != display.getRotation()) {
                rotationChanged = true;
            }
            lastRotation = display.getRotation();
        }
    }

    public void setDisplay(Display display) {
        this.display = display;
    }
}
