/*
 * Declares onStart and onFinish hooks that carry no data or result.
 */
package i.g.a.c.callback;

public interface CompletionListener {
    void onStart();

    void onFinish();
}
