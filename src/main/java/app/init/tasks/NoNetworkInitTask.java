/*
 * Flow step that gates init on network availability. run() calls start() only when a network is
 * available. Otherwise it sends result and failure stat events and reports the no-network code to
 * the init callback, without calling start(). The class also has helpers that store and read the
 * device id in a preference file. Another helper shows a no-network window, which defers itself
 * through NoNetworkActivityCallback until a top activity exists; run() does not call these
 * helpers.
 */
package app.init.tasks;

import android.app.Activity;

import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.init.fragment.NoNetworkFragment;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import app.init.codes.InitErrorCodes;
import app.init.stats.InitStatReporter;
import app.util.ActivityUtils;
import app.util.MainThread2;
import app.util.NetworkUtils2;
import app.util.SpUtils;
import app.util.flow.FlowTask;
import app.util.log.Logger2;

public class NoNetworkInitTask extends FlowTask {

    private static final String NO_NETWORK_WINDOW_KEY = "SP_NO_NETWORK_WINDOW";
    private static final String WINDOW_SHOW_COUNT_KEY = "SP_WINDOW_SHOW_COUNT";
    private static final String CONFIRM_BUTTON_CLICK_KEY = "SP_CONFIRM_BTN_CLICK";
    /**
     * Preference file name and key under which the device id is stored.
     */
    private static final String DID_KEY = "SP_DID";
    private static final String DID_VALUE_KEY = "SP_DID_VALUE";

    /**
     * Writes the current did with commitString; loadDeviceId reads it back from the same file and
     * key.
     */
    public static void saveDeviceId() {
        SpUtils.getInstance(DID_KEY).commitString(DID_VALUE_KEY, AppLogManager.getInstance().getDid());
    }

    /**
     * Static entry point for NoNetworkShowRunnable, since showNoNetworkWindow is private.
     */
    public static void showWindowFromCallback(NoNetworkInitTask task, NoNetworkFragment.RetryListener listener) {
        task.showNoNetworkWindow(listener);
    }

    public static String loadDeviceId() {
        return SpUtils.getInstance(DID_KEY).getString(DID_VALUE_KEY);
    }

    private void registerActivityCallback(final NoNetworkFragment.RetryListener listener) {
        // Each call registers a new callback, which removes itself after the first activity
        // creation.
        ActivityUtils.registerLifecycleCallback(new NoNetworkActivityCallback(this, listener));
    }

    private void checkNetworkState() {
        if (!NetworkUtils2.isNetworkAvailable()) {
            InitStatReporter.reportResult("fail");
            InitStatReporter.reportFailure(String.valueOf(InitErrorCodes.NO_NETWORK_CODE), InitErrorCodes.NO_NETWORK_MESSAGE);
            LGSdkInitCallback callback = SDKInitController.getInitCallback();
            // Stat events go out before the callback check, so they are sent whether or not a
            // callback is registered.
            if (callback != null) callback.onInitFailed(InitErrorCodes.NO_NETWORK_CODE, InitErrorCodes.NO_NETWORK_MESSAGE);
        } else {
            start();
        }
    }

    private void showNoNetworkWindow(final NoNetworkFragment.RetryListener listener) {
        // The top activity only decides whether to defer; it is not passed to the fragment.
        final Activity activityNow = ActivityUtils.getTopActivity();
        if (activityNow == null) {
            Logger2.e("NoNetwork", "activity == null");
            registerActivityCallback(listener);
            return;
        }
        // The fragment is shown from a runnable posted to the main thread, not directly on the
        // calling thread.
        MainThread2.post(new Runnable() {
            @Override
            public void run() {
                NoNetworkFragment.showNoNetwork(listener);
                Logger2.e("NoNetwork", "NoNetworkFragment show");
            }
        });
    }

    @Override
    public void run() {
        checkNetworkState();
    }

}
