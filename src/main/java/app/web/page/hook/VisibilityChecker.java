package app.web.page.hook;

import android.os.Handler;
import android.os.Looper;

/**
 * Asks its callback every half second, on the main thread, to check whether the page's visibility
 * changed (scrolling and covering views change it without a layout pass).
 */
public class VisibilityChecker {
    static final long INTERVAL_MS = 500;

    public interface VisibilityCallback {
        void onCheck();
    }

    private final VisibilityCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            callback.onCheck();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public VisibilityChecker(VisibilityCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
