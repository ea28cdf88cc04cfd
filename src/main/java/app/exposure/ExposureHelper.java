package app.exposure;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.entity.FavoriteItem;

/**
 * Times how long the items of a RecyclerView are on screen while the page is resumed. An item
 * counts as shown while at least half of its view is visible; when it leaves the screen, scrolls
 * under half, or the page pauses, the listener gets the time it was shown (if at least the
 * interval) and the longest time it has been shown so far.
 */
public class ExposureHelper {

    public static abstract class Listener {
        /**
         * Passes feed items on to onFeedShown.
         */
        public void onItemShown(Object item, long durationMs, long maxDurationMs) {
            if (item instanceof FavoriteItem) {
                onFeedShown((FavoriteItem) item, durationMs, maxDurationMs);
            }
        }

        public void onFeedShown(FavoriteItem item, long durationMs, long maxDurationMs) {
        }

        public void onItemAttached(Object item, int position) {
        }

        public void onItemDetached(Object item, int position) {
        }
    }

    /**
     * An adapter that can say which entry is at a position; other adapters report the position.
     */
    public interface ItemSource {
        Object getItem(int position);
    }

    private RecyclerView recyclerView;
    private Listener listener;
    private long interval;
    private boolean resumed;
    private final Map<Object, Long> shownSince = new HashMap<>();
    private final Map<Object, Long> longest = new HashMap<>();
    private final Rect rect = new Rect();

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            int position = recyclerView.getChildAdapterPosition(view);
            Object item = itemAt(position);
            if (listener != null) {
                listener.onItemAttached(item, position);
            }
            if (resumed) {
                startShowing(item);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            int position = recyclerView.getChildAdapterPosition(view);
            Object item = itemAt(position);
            stopShowing(item);
            if (listener != null) {
                listener.onItemDetached(item, position);
            }
        }
    };

    public void attach(RecyclerView recyclerView, Listener listener) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnChildAttachStateChangeListener(attachListener);
        }
        this.recyclerView = recyclerView;
        this.listener = listener;
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(attachListener);
        }
    }

    /**
     * The shortest time an item must be shown to be reported.
     */
    public void setInterval(long intervalMs) {
        this.interval = intervalMs;
    }

    public void resume() {
        resumed = true;
        update();
    }

    public void pause() {
        reportAll();
        resumed = false;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        update();
    }

    /**
     * Reports what is shown and starts timing it again, as after new data.
     */
    public void refresh() {
        reportAll();
        update();
    }

    public void release() {
        reportAll();
        resumed = false;
        attach(null, null);
        longest.clear();
    }

    private void update() {
        if (recyclerView == null || !resumed) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            Object item = itemAt(recyclerView.getChildAdapterPosition(child));
            if (isMostlyVisible(child)) {
                startShowing(item);
            } else {
                stopShowing(item);
            }
        }
    }

    private boolean isMostlyVisible(View child) {
        if (!child.getLocalVisibleRect(rect)) {
            return false;
        }
        long area = (long) child.getWidth() * child.getHeight();
        return area == 0 || (long) rect.width() * rect.height() * 2 >= area;
    }

    private void startShowing(Object item) {
        if (item != null && !shownSince.containsKey(item)) {
            shownSince.put(item, SystemClock.elapsedRealtime());
        }
    }

    private void stopShowing(Object item) {
        Long since = item == null ? null : shownSince.remove(item);
        if (since == null) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - since;
        if (duration < interval) {
            return;
        }
        Long max = longest.get(item);
        long newMax = max == null ? duration : Math.max(max, duration);
        longest.put(item, newMax);
        if (listener != null) {
            listener.onItemShown(item, duration, newMax);
        }
    }

    private void reportAll() {
        for (Object item : shownSince.keySet().toArray()) {
            stopShowing(item);
        }
    }

    private Object itemAt(int position) {
        if (position < 0 || recyclerView == null) {
            return null;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter instanceof ItemSource) {
            return ((ItemSource) adapter).getItem(position);
        }
        return position;
    }
}
