package app.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import app.pay.request.Request;
import setup.ManagerFacade;

/** The pedometer start as the bridge drives it through ManagerFacade: every init task must end and tell the listener once. */
@RunWith(RobolectricTestRunner.class)
public class PedometerTest {

    @Test
    public void initEndsOnceOnADeviceWithoutAStepSensor() {
        Context context = RuntimeEnvironment.getApplication();
        // Without the activity permission the listener is told at once and nothing starts.
        AtomicInteger denied = new AtomicInteger();
        ManagerFacade.init(context, new Request.PedometerConfigBuilder().withResult(denied::incrementAndGet).build());
        assertEquals(1, denied.get());
        assertFalse(ManagerFacade.isActive());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACTIVITY_RECOGNITION");
        AtomicInteger finished = new AtomicInteger();
        Request request = new Request.PedometerConfigBuilder().withResult(finished::incrementAndGet).build();

        ManagerFacade.init(context, request);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, finished.get());
        assertTrue(ManagerFacade.isActive());
        // No step counter sensor here and none registered before: not supported, no steps.
        assertFalse(ManagerFacade.isReady());
        assertEquals(0, ManagerFacade.getStatus());

        // A second init answers at once, again exactly once.
        AtomicInteger again = new AtomicInteger();
        ManagerFacade.init(context, new Request.PedometerConfigBuilder().withResult(again::incrementAndGet).build());
        assertEquals(1, again.get());
        assertEquals(1, finished.get());
    }
}
