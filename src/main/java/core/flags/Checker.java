/*
 * Single-method check that reports whether something is ready for use.
 */
package core.flags;

public interface Checker {
    boolean isReady();
}
