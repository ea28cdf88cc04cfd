/*
 * Receives a payment outcome as a status code and a message from a task.
 */
package i.a.a.a.pay;

public interface PayResultListener {
    void onResult(int code, String msg);
}
