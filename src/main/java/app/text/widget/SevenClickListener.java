/*
 * Fires onSevenClick when a view is clicked the required number of times within a time window.
 * Each click shifts a fixed-size array of uptime stamps left and stores the new stamp at the end,
 * so the first slot holds the time of the click that many clicks back. Subclasses may override the
 * count, the window and the callback.
 */
package app.text.widget;

import android.os.SystemClock;
import android.view.View;

import app.util.log.Logger2;

import java.util.Arrays;

public abstract class SevenClickListener implements View.OnClickListener {

    private long[] clickTimes;

    public void onSevenClick() {
        Logger2.log("On7ClickListener", "on seven click");
    }

    /**
     * Created lazily on the first click, so getRequiredClicks is read only once; the copy in
     * onClick needs a count of at least 1.
     */
    private long[] getClickTimes() {
        if (clickTimes == null) {
            clickTimes = new long[getRequiredClicks()];
        }
        return clickTimes;
    }

    public int getRequiredClicks() {
        return 7;
    }

    public long getIntervalMillis() {
        return 3000;
    }

    @Override
    public void onClick(View v) {
        System.arraycopy(getClickTimes(), 1, getClickTimes(), 0, getClickTimes().length - 1);
        getClickTimes()[getClickTimes().length - 1] = SystemClock.uptimeMillis();
        // With the defaults, clicks at 0, 400, … 2400 ms leave the first slot at 0, which is at
        // least 2400 − 3000, so the callback fires. The array is then zeroed so the old stamps no
        // longer count.
        if (getClickTimes()[0] >= (SystemClock.uptimeMillis() - getIntervalMillis())) {
            try {
                Arrays.fill(getClickTimes(), 0);
            } catch (Throwable ignored) {

            }
            onSevenClick();
        }
    }
}
