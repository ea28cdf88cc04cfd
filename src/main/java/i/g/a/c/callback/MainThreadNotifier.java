/*
 * Runnable JsonResponseHandler posts to HttpClient's main handler on failure; it passes
 * HttpClient.toErrorJson(key) to onFailure unless the callback is null.
 */
package i.g.a.c.callback;

public class MainThreadNotifier implements Runnable {
    public final JsonResponseHandler handler;

    public MainThreadNotifier(JsonResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.callback != null) {
            handler.callback.onFailure(HttpClient.toErrorJson(handler.key));
        }
    }
}
