package app.h5.timing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cashier page's init time (ttcjpay.getH5InitTime): the span from the page's start to its url
 * load, 0 when the start is unknown or the span runs past 30 s; the first ready time is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class H5InitTimeStatisticsTest {
    @Test
    public void initTimeIsZeroWithoutAStartOrPastThirtySecondsAndTheFirstReadyTimeStays() {
        H5InitTimeStatistics state = new H5InitTimeStatistics();
        state.endTime = 5000L;
        assertEquals(0L, state.getInitTime());

        state.startTime = 1000L;
        assertEquals(4000L, state.getInitTime());
        state.endTime = 31000L;
        assertEquals(30000L, state.getInitTime());
        state.endTime = 31001L;
        assertEquals(0L, state.getInitTime());

        state.markReadyTime(1200L);
        state.markReadyTime(1500L);
        assertEquals(200L, state.getReadyDuration());
    }
}
