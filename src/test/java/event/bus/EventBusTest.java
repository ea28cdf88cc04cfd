package event.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.activity.event.BackEvent;
import app.activity.event.CloseEvent;

/** The in-app event bus the activity and auth events travel on. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private static final class Recorder implements EventListener {
        final List<BusEvent> got = new ArrayList<>();
        private final Class<? extends BusEvent>[] types;

        @SafeVarargs
        Recorder(Class<? extends BusEvent>... types) {
            this.types = types;
        }

        @Override
        public Class<? extends BusEvent>[] listEvents() {
            return types;
        }

        @Override
        public void onEvent(BusEvent event) {
            got.add(event);
        }
    }

    @Test
    public void postReachesListenersOfThatClassOnTheMainLoopOnly() {
        Recorder back = new Recorder(BackEvent.class);
        Recorder close = new Recorder(CloseEvent.class);
        EventBus.INSTANCE.register(back);
        EventBus.INSTANCE.register(back);
        EventBus.INSTANCE.register(close);

        BackEvent event = new BackEvent();
        EventBus.INSTANCE.post(event);
        assertTrue(back.got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, back.got.size());
        assertTrue(back.got.get(0) == event);
        assertTrue(close.got.isEmpty());

        EventBus.INSTANCE.send(new CloseEvent());
        assertEquals(1, close.got.size());

        EventBus.INSTANCE.unregister(back);
        EventBus.INSTANCE.post(new BackEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, back.got.size());
        EventBus.INSTANCE.unregister(close);
    }

    @Test
    public void stickyEventGoesToTheLastRegisteredListenerOnly() {
        Recorder first = new Recorder(BackEvent.class);
        Recorder last = new Recorder(BackEvent.class);
        EventBus.INSTANCE.register(first);
        EventBus.INSTANCE.register(last);
        EventBus.INSTANCE.postSticky(new BackEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.got.isEmpty());
        assertEquals(1, last.got.size());
        EventBus.INSTANCE.unregister(first);
        EventBus.INSTANCE.unregister(last);
    }
}
