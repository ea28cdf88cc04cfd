/*
 * Receives either the resulting text or an error message.
 */
package app.webres.cache;

public interface StringCallback {
    void onSuccess(String text);
    void onFail(String error);
}
