/*
 * Runnable posted by NoNetworkActivityCallback. It passes the callback's stored task and listener
 * back into NoNetworkInitTask.showWindowFromCallback, so the top-activity check runs again.
 */
package app.init.tasks;

public class NoNetworkShowRunnable implements Runnable {
    public final NoNetworkActivityCallback activityCallback;

    public NoNetworkShowRunnable(NoNetworkActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    public void run() {
        NoNetworkInitTask.showWindowFromCallback(activityCallback.task, activityCallback.listener);
    }
}
