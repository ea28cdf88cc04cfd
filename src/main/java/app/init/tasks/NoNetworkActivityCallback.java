/*
 * One-shot lifecycle listener, used when the no-network window has to wait for an activity. On the
 * first activity creation it posts a NoNetworkShowRunnable to the main thread. That runnable asks
 * the task to show the window with the stored listener.
 */
package app.init.tasks;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.core.base.init.fragment.NoNetworkFragment;

import app.util.ActivityUtils;
import app.util.MainThread2;
import app.util.log.Logger2;

public class NoNetworkActivityCallback extends ActivityUtils.ActivityLifecycleAdapter {
    public final NoNetworkInitTask task;
    public final NoNetworkFragment.RetryListener listener;

    public NoNetworkActivityCallback(NoNetworkInitTask task, NoNetworkFragment.RetryListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        Logger2.e("NoNetwork", "onActivityCreated");
        MainThread2.post(new NoNetworkShowRunnable(this));
        // Removing itself here keeps this callback one-shot. If there is still no top activity
        // when the posted runnable runs, the task registers a fresh callback.
        ActivityUtils.unregisterLifecycleCallback(this);
    }

}
