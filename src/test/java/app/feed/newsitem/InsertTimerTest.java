package app.feed.newsitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.AdSlotInfo;
import app.ad.AdView;
import app.base2.EventBus;
import app.base2.EventListener;
import app.model2.TaskModel;

/** The news list's insert-ad timer: a registered slot offers its interstitial once the awake delay has passed. */
@RunWith(RobolectricTestRunner.class)
public class InsertTimerTest {
    @Test
    public void registeredSlotOffersItsAdAfterTheAwakeDelay() throws Exception {
        final AdSlotInfo slot = AdSlotInfo.create("timer-test").setCodeId("insert-1");
        final List<TaskModel> offers = new CopyOnWriteArrayList<>();
        EventListener listener = event -> {
            if (event instanceof TaskModel && ((TaskModel) event).getCount() == slot.getId()) {
                offers.add((TaskModel) event);
            }
        };
        EventBus.getInstance().register(listener);
        InsertTimerManager.getInstance().registerTask(slot);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offers.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        long end = System.currentTimeMillis() + 5000;
        while (offers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, offers.size());
        assertTrue(offers.get(0).getPayload() instanceof AdView);
        InsertTimerManager.getInstance().unregisterTask(slot);
        EventBus.getInstance().unregister(listener);
    }
}
