package internal.shared.lib.core.modules.feature.common.widget.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Fires only after the given number of taps within the given time (a hidden gesture); a slower
 * series starts over.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private final int times;
    private final long windowMillis;
    private final long[] taps;
    private int count;

    public DebouncedClickListener(int times, long windowMillis) {
        this.times = Math.max(1, times);
        this.windowMillis = windowMillis;
        this.taps = new long[this.times];
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (count > 0 && now - taps[0] > windowMillis) {
            count = 0;
        }
        taps[count++] = now;
        if (count == times) {
            count = 0;
            onDebouncedClick(v);
        }
    }
}
