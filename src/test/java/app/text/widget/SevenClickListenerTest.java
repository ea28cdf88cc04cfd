package app.text.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hidden debug entry: seven taps within three seconds. */
@RunWith(RobolectricTestRunner.class)
public class SevenClickListenerTest {

    @Test
    public void sevenTapsWithinThreeSecondsFireOnceThenNeedAFreshRun() {
        int[] fired = {0};
        SevenClickListener listener = new SevenClickListener() {
            @Override
            public void onSevenClick() {
                fired[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // As on a device that has been up a while: no tap time starts at zero within the window.
        SystemClock.sleep(10_000);

        for (int i = 0; i < 6; i++) {
            listener.onClick(view);
            SystemClock.sleep(400);
        }
        assertEquals(0, fired[0]);
        listener.onClick(view);
        assertEquals(1, fired[0]);
        // The run is cleared: one more tap is not the eighth of a run.
        listener.onClick(view);
        assertEquals(1, fired[0]);
    }

    @Test
    public void tapsSpreadOverMoreThanThreeSecondsDoNotFire() {
        int[] fired = {0};
        SevenClickListener listener = new SevenClickListener() {
            @Override
            public void onSevenClick() {
                fired[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // As on a device that has been up a while: no tap time starts at zero within the window.
        SystemClock.sleep(10_000);
        for (int i = 0; i < 7; i++) {
            listener.onClick(view);
            SystemClock.sleep(600);
        }
        assertEquals(0, fired[0]);
    }
}
