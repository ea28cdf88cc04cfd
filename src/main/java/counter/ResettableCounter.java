/*
 * Extends the counter contract with reading the current value and resetting it.
 */
package counter;

public interface ResettableCounter extends IntCounter {
    int getValue();

    void reset();
}
