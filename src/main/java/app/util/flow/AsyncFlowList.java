/*
 * Starts the execute method of every FlowItem on the main thread and reports a single winner to a
 * listener. The winner is the first item in list order that has succeeded, or any succeeded item
 * once the timeout fires. Items report back through succeed or fail, which post onItemSuccess or
 * onItemFailed here. Failed items are removed, and an emptied list reports onEmpty. Each listener
 * callback clears the listener, so at most one of onSuccess, onEmpty or onTimeout is delivered.
 */
package app.util.flow;

import android.os.Handler;
import android.os.Looper;

import app.util.log.Logger2;

import java.util.LinkedList;
import java.util.List;

public class AsyncFlowList<T extends FlowItem> {

    /**
     * Order matters: index 0 is the preferred item, and checkStatus waits for it unless it fails
     * and is removed, or the timeout fires.
     */
    private List<T> items = new LinkedList<>();

    private boolean started = false;

    private AsyncFlowListener listener;

    /**
     * Execution, removals and status checks are posted here, so they run one at a time on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int timeoutSeconds;

    public AsyncFlowList<T> addItem(T item) {
        if (item != null) {
            item.setOwner(this);
            items.add(item);
        }
        return this;
    }

    /**
     * Only the first call has any effect; with no items it posts onEmpty instead of executing
     * anything.
     */
    public void start(AsyncFlowListener listener) {
        if (!started) {
            started = true;
            this.listener = listener;
            if (items.size() <= 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyEmpty();
                    }
                });
            } else {
                for (T t : items) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            t.execute();
                        }
                    });
                }

                // A timeout of 0 or less disables the fallback, so the listener then waits for
                // item 0 to succeed or for every item to fail.
                if (timeoutSeconds > 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log("checkFlowListStatus timeout");
                            checkStatus(true);
                        }
                    }, timeoutSeconds * 1000);
                }
            }
        }
    }

    public AsyncFlowList setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    public void onItemFailed(final T t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                log("checkFlowListStatus item failure");
                items.remove(t);
                checkStatus(false);
            }
        });
    }

    public void onItemSuccess(final T t) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                log("checkFlowListStatus item success");
                checkStatus(false);
            }
        });
    }

    private void log(String s) {
        Logger2.e("AsyncFlowList", s);
    }

    private void checkStatus(boolean timeout) {
        if (listener == null) {
            log("checkFlowListStatus listener is null");
            return;
        }
        if (items.isEmpty()) {
            log("checkFlowListStatus items is empty");
            notifyEmpty();
        } else {
            // Example: with items A and B, if B succeeds first nothing is reported; if A then
            // fails it is removed, B becomes index 0 and is reported. If A stays unresolved until
            // the timeout, the scan below picks B.
            T item = items.get(0);
            if (item != null && item.isSuccess()) {
                log("checkFlowListStatus item 0 is success");
                notifySuccess(item);
            } else if (timeout) {
                for (T t : items) {
                    if (t != null && t.isSuccess()) {
                        log("checkFlowListStatus timeout other item is success");
                        notifySuccess(t);
                        return;
                    }
                }
                log("checkFlowListStatus timeout all item is not success");
                // With no successful item at timeout, the list is emptied and onTimeout fires;
                // later item callbacks then find a null listener and return early.
                items.clear();
                clearListener();
            }
        }
    }

    private void clearListener() {
        if (listener != null) {
            listener.onTimeout();
        }
        listener = null;
    }

    private void notifySuccess(T item) {
        if (listener != null) {
            listener.onSuccess(item);
        }
        listener = null;
    }

    private void notifyEmpty() {
        if (listener != null) {
            listener.onEmpty();
        }
        listener = null;
    }

    public interface AsyncFlowListener<T extends FlowItem> {

        void onSuccess(T item);

        void onEmpty();

        void onTimeout();
    }
}
