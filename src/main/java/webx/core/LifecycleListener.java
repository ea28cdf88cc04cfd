package webx.core;

/**
 * Receives attach and detach notices tied to a Validatable's validity.
 */
public interface LifecycleListener {

    /**
     * Callback for when {@link Validatable#isValid()} returns true.
     */
    void onAttached(Validatable validatable);

    /**
     * Callback for when {@link Validatable#isValid()} returns false.
     */
    void onDetached(Validatable validatable);
}
