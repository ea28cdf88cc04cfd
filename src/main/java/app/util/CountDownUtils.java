package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Countdowns on the main thread: onTick gets the remaining count (in the given unit) once per
 * interval, then onFinish when it reaches zero. A countdown starts as soon as it is created.
 */
public class CountDownUtils {

    public interface CountDownListener {
        void onTick(long remaining);

        void onFinish();
    }

    /** A running countdown: it can be paused, resumed, reset to its full length, or cancelled. */
    public static class CountDownBase {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long total;
        private final long interval;
        private final long intervalMillis;
        private final CountDownListener listener;
        private long remaining;
        private boolean running;
        private boolean done;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // The last tick reports 0 before the finish: the ad pages act on the zero tick.
                listener.onTick(Math.max(0, remaining));
                if (remaining <= 0) {
                    running = false;
                    done = true;
                    listener.onFinish();
                    return;
                }
                remaining -= interval;
                handler.postDelayed(this, intervalMillis);
            }
        };

        CountDownBase(long total, long interval, TimeUnit unit, CountDownListener listener) {
            this.total = total;
            this.interval = Math.max(1, interval);
            this.intervalMillis = unit.toMillis(this.interval);
            this.listener = listener;
            this.remaining = total;
        }

        public void start() {
            if (!running && !done) {
                running = true;
                handler.post(tick);
            }
        }

        public void pause() {
            running = false;
            handler.removeCallbacks(tick);
        }

        public void resume() {
            start();
        }

        /** Stops and goes back to the full length; start() runs it again. */
        public void reset() {
            pause();
            remaining = total;
            done = false;
        }

        public void cancel() {
            pause();
            remaining = 0;
            done = true;
        }
    }

    public static CountDownBase create(long total, long interval, TimeUnit unit, CountDownListener listener) {
        CountDownBase countDown = new CountDownBase(total, interval, unit, listener);
        countDown.start();
        return countDown;
    }

    public static CountDownBase createCountDown(long total, long interval, TimeUnit unit, CountDownListener listener) {
        return create(total, interval, unit, listener);
    }
}
