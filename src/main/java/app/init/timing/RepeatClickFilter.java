/*
 * Click listener that calls onRepeatClick when clickCount clicks land within intervalMillis. It
 * keeps a sliding window of the last clickCount click times. Each click drops the oldest time and
 * appends the newest; when the oldest kept time is within the interval, the callback runs and the
 * window is cleared.
 */
package app.init.timing;

import android.os.SystemClock;
import android.view.View;

public abstract class RepeatClickFilter implements View.OnClickListener {

    public long[] clickTimes;
    private int clickCount;
    private long intervalMillis;

    public RepeatClickFilter(int clickCount, long intervalMillis) {
        // Both values must be positive, because the count sizes the window array.
        if (clickCount <= 0) throw new IllegalArgumentException("count must > 0");
        if (intervalMillis <= 0)
            throw new IllegalArgumentException("duration must > 0");
        this.clickCount = clickCount;
        this.intervalMillis = intervalMillis;
        clickTimes = new long[clickCount];
    }

    private void resetClickTimes() {
        for (int i = 0; i < clickTimes.length; i++) {
            clickTimes[i] = 0;
        }
    }

    @Override
    public void onClick(View v) {
        // With a count of 1 the copy moves nothing, so every click fires.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Example with count 3 and interval 500: clicks at 1000, 1200 and 1400 fill the window.
        // Since 1000 >= 1400 - 500, the callback fires, and the cleared window then needs three
        // fresh clicks.
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - intervalMillis)) {
            onRepeatClick(v);
            resetClickTimes();
        }
    }

    public abstract void onRepeatClick(View v);
}
