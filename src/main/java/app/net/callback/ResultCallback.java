/*
 * Generic callback that receives either a typed success value or an integer error code with a
 * message.
 */
package app.net.callback;

public interface ResultCallback<T> {
    void onSuccess(T response);
    void onError(int errCode, String errMsg);
}
