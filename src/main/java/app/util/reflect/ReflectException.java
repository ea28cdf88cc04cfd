package app.util.reflect;

/**
 * A reflective lookup or call through ReflectFactory failed (no such class, member, or the call threw).
 */
public class ReflectException extends RuntimeException {

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
