/*
 * IntCounter backed by an AtomicInteger, so each increment or decrement happens atomically and
 * returns the value held just before it.
 */
package counter;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicCounter implements IntCounter {
    private AtomicInteger value;
    public AtomicCounter() {
        this(0);
    }
    public AtomicCounter(int initialValue) {
        value = new AtomicInteger(initialValue);
    }
    @Override
    public int getAndIncrement() {
        return value.getAndIncrement();
    }
    @Override
    public int getAndDecrement() {
        return value.getAndDecrement();
    }
}
