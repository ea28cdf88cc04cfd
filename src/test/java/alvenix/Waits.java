package alvenix;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a test's condition holds. The time limits are of System's clock, which
 * is real time here: no sandbox instruments this class, so call these only from classes no sandbox
 * instruments either (an instrumented caller's own waits see the looper's clock).
 */
public final class Waits {
    private Waits() {
    }

    /** Runs the main looper's due messages until the condition holds, 10 ms apart, up to 10 s; fails "timed out" after. */
    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, null);
    }

    /** As {@link #await(Callable)}, each round moving the looper's clock on by the step (none when null). */
    public static void await(Callable<Boolean> condition, Duration step) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle(step);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Runs the main looper 100 ms on at a time until the condition holds, up to 15 s; whether it holds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** Runs the main looper 50 ms on at a time, 20 ms apart, until the condition holds; fails "timed out" after 15 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        until(done, Duration.ofMillis(50));
    }

    /** As {@link #until(BooleanSupplier)}, each round moving the looper's clock on by the step (none when null). */
    public static void until(BooleanSupplier done, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            idle(step);
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    private static void idle(Duration step) {
        if (step == null) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }
}
