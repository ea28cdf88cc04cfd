/*
 * Runnable that StringResponseHandler posts to HttpClient's main handler on request failure; it
 * calls onFailure with HttpClient.toErrorJson of the key, skipping a null callback.
 */
package i.g.a.c.callback;

public class MainThreadFailureNotifier implements Runnable {
    public final StringResponseHandler handler;

    public MainThreadFailureNotifier(StringResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.callback != null) {
            handler.callback.onFailure(HttpClient.toErrorJson(handler.key));
        }
    }
}
