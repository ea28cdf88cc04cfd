/*
 * Defines an unchecked exception that carries a message and a cause.
 */
package i.d.q.error;

/**
 * Class CauseException
 */
public class CauseException extends RuntimeException {
    public CauseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
