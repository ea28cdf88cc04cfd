package app.base2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The content SDK's event bus: events posted from any thread go through its worker thread and
 * reach every registered listener, a ready event on the main thread, any other on the worker. The
 * listener registered last hears first; one listener's failure does not stop the others.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final java.util.Collection<EventListener> listeners =
            Collections.asLifoQueue(new LinkedBlockingDeque<EventListener>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler workerHandler;

    private EventBus() {
        HandlerThread thread = new HandlerThread("DPBus2");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(final Event2 event) {
        if (event == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event.isReady()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dispatch(event);
                        }
                    });
                } else {
                    dispatch(event);
                }
            }
        });
    }

    private void dispatch(Event2 event) {
        Iterator<EventListener> it = listeners.iterator();
        while (it.hasNext()) {
            EventListener listener = it.next();
            try {
                event.markStarted();
                listener.onModel(event);
            } catch (Throwable ignored) {
            }
        }
    }
}
