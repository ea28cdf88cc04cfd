/*
 * Base class for queued event models. requeue marks the model ready, stamps the queue time and
 * posts it to EventBus. markStarted records when processing began, and toString reports the gap
 * between the two times.
 */
package app.base2;

import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * Base model class.
 */

public class Event2 {

    private boolean ready = true;

    /**
     * Stays 0 until requeue is called; in that case toString prints the raw start time in
     * milliseconds instead of a gap.
     */
    private long queuedTime = 0;

    private long startTime = 0;

    // only the first call records the start time
    public void markStarted() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void requeue() {
        ready = true;

        queuedTime = System.currentTimeMillis();

        EventBus.getInstance().post(this);
    }

    @NonNull
    @Override
    public String toString() {
        // Example: queued at 1000 and started at 1250 gives "(:IN-QUEUE 250)".
        long time = (startTime - queuedTime);
        return String.format(Locale.getDefault(),
                "(:IN-QUEUE %d)", time);
    }
}
