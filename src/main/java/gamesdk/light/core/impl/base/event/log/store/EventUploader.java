/*
 * Buffers new events in memory and moves them to EventStore before asking the registered upload
 * strategy to send them. enqueue adds an event to the pending batch and makes sure the periodic
 * task is posted. It then either uploads at once when 20 events are queued or arms a single
 * 5-second fallback upload. Every upload path goes through doUpload, which does nothing while no
 * strategy is registered, so events stay in memory until one exists.
 */
package gamesdk.light.core.impl.base.event.log.store;

import android.content.Context;

import com.ss.union.game.sdk.core.base.event.INetUploadStrategy;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.event.TeaSafeThread;

import app.util.AppContext;
import app.util.NetworkChecker;

public class EventUploader {
    private static final int MAX_BATCH_SIZE = 20;
    private static final int SCHEDULE_INTERVAL_SECONDS = 60;
    private static final int FLUSH_DELAY_SECONDS = 5;

    /**
     * Set when the periodic loop is posted and cleared when a strategy returns -201, so
     * scheduleUpload posts the loop at most once per cycle.
     */
    private static boolean scheduled = false;

    public static boolean setScheduled(boolean value) {
        scheduled = value;
        return value;
    }

    public static void uploadNow() {
        doUpload();
    }

    public static boolean setFallbackPending(boolean value) {
        fallbackPending = value;
        return value;
    }

    public static Runnable getPeriodicTask() {
        return periodicUploadTask;
    }

    public static void triggerFallbackUpload() {
        doUpload();
    }

    private static final Runnable periodicUploadTask = new Runnable() {
        @Override
        public void run() {
            EventLogger.info("定时上报事件开始>>>>>");
            Context context = AppContext.getContext();
            if (NetworkChecker.isNetworkAvailable(context)) {
                EventLogger.info("剩余事件数量: " + EventStore.getInstance().countEvents());
            }

            INetUploadStrategy strategy = PageStater.getStrategy();
            // A -201 result stops the periodic loop, and the next enqueue schedules it again; any
            // other result, or no registered strategy, reschedules it after 60 seconds.
            if (strategy != null && strategy.handle() == -201) {
                setScheduled(false);
            } else {
                TeaSafeThread.getInst().ensureTeaThreadLiteDelay(EventUploader.getPeriodicTask(), 60000L); // 60秒
            }
        }
    };

    private static volatile boolean fallbackPending = false;
    private static final Runnable fallbackUploadTask = new Runnable() {
        @Override
        public void run() {
            EventLogger.info("兜底上报事件开始>>>>>");
            setFallbackPending(false);
            triggerFallbackUpload();
        }
    };

    /**
     * Volatile reference that flushPending swaps out; enqueue adds to whichever batch it currently
     * points to.
     */
    private static volatile EventBatch pendingBatch = new EventBatch();

    /**
     * Swaps in an empty batch before inserting, so events enqueued while the old batch is being
     * written land in the new one.
     */
    public static void flushPending() {
        EventBatch batch = pendingBatch;
        pendingBatch = new EventBatch();
        EventStore.getInstance().insertEvents(batch);
    }

    public static void scheduleUpload(long delay) {

        if (!scheduled) {
            scheduled = true;
            TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                @Override
                public void run() {
                    // The delay is in seconds; enqueue passes 60, so the first periodic run comes
                    // after 60,000 ms.
                    TeaSafeThread.getInst().ensureTeaThreadLiteDelay(getPeriodicTask(), delay * 1000L);
                }
            });
        }
    }

    public static void enqueue(LogEvent event) {
        pendingBatch.add(event);
        scheduleUpload(SCHEDULE_INTERVAL_SECONDS);
        // With MAX_BATCH_SIZE at 20, the 20th queued event triggers an immediate upload; smaller
        // batches wait for the fallback task, and only one fallback is pending at a time.
        if (pendingBatch.size() >= MAX_BATCH_SIZE) {
            doUpload();
        } else if (!fallbackPending) {
            fallbackPending = true;
            TeaSafeThread.getInst().ensureTeaThreadLiteDelay(fallbackUploadTask, FLUSH_DELAY_SECONDS * 1000L); // 5秒兜底
        }
    }

    /**
     * Flushes to the store only when a strategy exists, then calls handle; the result is ignored
     * here, unlike in the periodic task.
     */
    private static void doUpload() {
        INetUploadStrategy uploadStrategy = PageStater.getStrategy();
        if (uploadStrategy!=null){
            flushPending();
            uploadStrategy.handle();
        }
    }
}
