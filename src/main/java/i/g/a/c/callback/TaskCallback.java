/*
 * Declares a single no-argument onComplete hook, passing no result or error.
 */
package i.g.a.c.callback;

public interface TaskCallback {
    /**
     * 任务完成后进行回调.
     */
    void onComplete();
}
