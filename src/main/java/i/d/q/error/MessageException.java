/*
 * Defines an unchecked exception built from a message only.
 */
package i.d.q.error;

/**
 * Class MessageException
 */
public class MessageException extends RuntimeException {
    public MessageException(String detailMessage) {
        super(detailMessage);
    }
}
