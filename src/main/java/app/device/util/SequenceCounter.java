/*
 * Issues increasing ints from one shared atomic counter; the first next() returns 1.
 */
package app.device.util;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceCounter {
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static int next() {
        return counter.incrementAndGet();
    }
}
