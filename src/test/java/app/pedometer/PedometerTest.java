package app.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.atomic.AtomicInteger;

import app.pay.request.Request;
import app.util.SpUtils;
import setup.ManagerFacade;

/** The pedometer start as the bridge drives it through ManagerFacade: every init task must end and tell the listener once. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so the pedometer reads the test's clock.
@Config(instrumentedPackages = "app.pedometer")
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

    @Test
    public void stepsKeepCountingAfterABigJumpFollowingALongGap() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        StepSensorPedometer pedometer = StepSensorPedometer.getInstance();
        try {
            pedometer.init(context, steps -> { });
            step(sensors, counter, 1000);
            // Half an hour later the counter reports a big walk (dropped as an error), then goes on.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
            step(sensors, counter, 30000);
            step(sensors, counter, 30010);
            assertEquals(30010, pedometer.getStepCount());
        } finally {
            // The pedometer and the flag outlive the test: leave them as a device without a sensor.
            step(sensors, counter, 0);
            SpUtils.getInstance(context).putBoolean("key_sensor_is_support", false);
        }
    }

    private static void step(SensorManager sensors, Sensor counter, int total) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).setTimestamp(1).build());
    }
}
