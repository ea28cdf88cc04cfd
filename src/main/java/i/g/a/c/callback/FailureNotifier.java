/*
 * Runnable that sends the handler's callback the error JSON HttpClient.toErrorJson builds from the
 * handler's key; a null callback makes it a no-op.
 */
package i.g.a.c.callback;

public class FailureNotifier implements Runnable {
    public final StringResponseHandler handler;

    public FailureNotifier(StringResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.callback != null) {
            handler.callback.onFailure(HttpClient.toErrorJson(handler.key));
        }
    }
}
