package app.base2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model2.StatsManager;

/** The content events: a requeued event goes back on the bus and tells how long it queued. */
@RunWith(RobolectricTestRunner.class)
public class Event2Test {

    @Test
    public void requeuedEventReachesListenersOnceWithItsQueueTime() {
        List<Event2> got = new ArrayList<>();
        EventListener listener = got::add;
        EventBus.getInstance().register(listener);
        EventBus.getInstance().register(listener);
        try {
            StatsManager event = StatsManager.create().setReaction(StatsManager.Reaction.LIKE);
            event.requeue();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, got.size());
            assertSame(event, got.get(0));
            assertTrue(event.isReady());
            Matcher m = Pattern.compile("\\(:IN-QUEUE (-?\\d+)\\)").matcher(event.toString());
            assertTrue(m.matches());
            assertTrue(Long.parseLong(m.group(1)) >= 0);
        } finally {
            EventBus.getInstance().unregister(listener);
        }
    }
}
