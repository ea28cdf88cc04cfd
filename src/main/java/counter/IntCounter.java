/*
 * Counter whose calls return the value held before changing it by one.
 */
package counter;

public interface IntCounter {
    int getAndIncrement();
    int getAndDecrement();
}
