/*
 * Defines an unchecked exception that wraps a cause with a message.
 */
package i.d.q.error;

/**
 * Class WrappedException
 */
public class WrappedException extends RuntimeException {
    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
