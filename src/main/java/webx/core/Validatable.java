package webx.core;

/**
 * Objects that can report whether they are currently valid.
 */
public interface Validatable {
    /**
     * Returns the current validity status of the object.
     */
    boolean isValid();
}
