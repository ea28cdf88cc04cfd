/*
 * Checked exception that carries only a message and no cause.
 */
package app.device.util;

/**
 * 工具类异常
 */
public class UtilException extends Exception {
    public UtilException(String message) {
        super(message);
    }
}
