/*
 * Works out when the app comes to the foreground from activity lifecycle callbacks, and on that
 * event asks SyncManager to sync once the SDK is initialized. trackActivities registers callbacks
 * that count started and stopped activities through handleStart and handleStop. The first start at
 * a count of zero reports foreground, and the stop that brings the count back to zero reports
 * background. It also keeps ordered lists of created and resumed activities and runs one-shot
 * resume callbacks. registerResumeTracking registers a lighter set that dispatches foreground on
 * each resume when auto-checking is configured. It returns early only if trackActivities was
 * called before it, so calling them in the other order registers both sets.
 */
package ads.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ViewTreeObserver;

import com.bytedance.ug.sdk.alvenix.api.callback.ISdkInitCallback;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用在前后台的状态
 */

public class AccountManager {

    /**
     * Number of started activities not yet stopped; both handlers clamp it to zero, so an
     * unmatched stop cannot leave it negative.
     */
    private int activeCount = 0;
    /**
     * True from a foreground report until the next background report, so a start at count zero is
     * reported only when the app was last reported as in the background.
     */
    private boolean foregroundReported = false;
    /**
     * Set only by trackActivities and read by registerResumeTracking, which skips its own
     * registration once this is true.
     */
    private volatile boolean callbacksRegistered = false;
    /**
     * Iterated directly during dispatch, so listeners should not add or remove listeners from
     * inside onForeground or onBackground.
     */
    private List<ForegroundListener> listeners;
    /**
     * Run on the next resume seen by the trackActivities callbacks and then cleared, so each
     * registration fires at most once.
     */
    private List<ResumeCallback> resumeCallbacks;

    /**
     * The last element is the most recently resumed activity that has not been paused since; each
     * activity is removed before it is added, so it appears at most once.
     */
    private LinkedList<Activity> resumedActivities = new LinkedList<>();
    /**
     * The last element is the most recently created activity that has not been destroyed since;
     * each activity appears at most once.
     */
    private LinkedList<Activity> createdActivities = new LinkedList<>();

    /**
     * The single instance is created when TrackerHolder is first loaded, which happens on the
     * first call here.
     */
    public static AccountManager getInstance() {
        return TrackerHolder.get();
    }

    private AccountManager() {
        listeners = new ArrayList<>();
        resumeCallbacks = new ArrayList<>();
    }

    /**
     * On API 29 (Q) and above, initSdk is posted to the activity's decor view, or queued as a
     * main-looper idle handler when there is no decor view, so it runs after the current callback
     * returns. Below Q it runs at once. The listeners are notified synchronously afterwards, so on
     * Q and above they run before the deferred initSdk.
     */
    private void dispatchForeground(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    activity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            initSdk();
                        }
                    });
                } else {
                    Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            initSdk();
                            // Returning false removes the idle handler after this one run.
                            return false;
                        }
                    });
                }
            } catch (Throwable e) {
                // A scheduling failure is only logged; initSdk does not run for this dispatch, but
                // the listeners below are still notified.
                Logger.e(e.toString());
            }
        } else {
            initSdk();
        }

        for (ForegroundListener listener : listeners) {
            listener.onForeground();
        }
    }

    private void dispatchBackground(Activity activity) {
        for (ForegroundListener listener : listeners) {
            listener.onBackground();
        }
    }

    /**
     * Example: with a count of 0 and nothing reported, the first start dispatches foreground, sets
     * the flag and raises the count to 1. A second activity starting raises it to 2 without
     * dispatching.
     */
    private void handleStart(Activity activity) {
        if (activeCount <= 0) {
            activeCount = 0;
            if (!foregroundReported) {
                dispatchForeground(activity);
                foregroundReported = true;
            }
        }
        activeCount++;
    }

    /**
     * Example: from a count of 2, one stop leaves 1 and nothing happens; the next stop reaches 0,
     * dispatches background and clears the flag so the next start reports foreground again.
     */
    private void handleStop(Activity activity) {
        int count = --activeCount;
        if (count <= 0) {
            activeCount = 0;
            if (foregroundReported) {
                dispatchBackground(activity);
                foregroundReported = false;
            }
        }
    }

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }


    /**
     * If the SDK is not yet initialized, the sync waits for the init success callback; otherwise
     * it runs now.
     */
    public void initSdk() {
        if (!AlveNixSdk.getInstance().isInitialized()) {
            AlveNixSdk.getInstance().setInitCallback(new ISdkInitCallback() {
                @Override
                public void onSuccess() {
                    SyncManager.getInstance().sync();
                }
            });
        } else {
            SyncManager.getInstance().sync();
        }
    }

    /**
     * This path calls dispatchForeground directly and never checks foregroundReported, so
     * listeners and initSdk run on every resume while the config allows it.
     */
    public void registerResumeTracking(Application application) {
        if (callbacksRegistered) {
            return;
        }
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public ConcurrentHashMap<String, ViewTreeObserver.OnWindowFocusChangeListener> focusListeners = new ConcurrentHashMap<>();

                    @Override
                    public void onActivityCreated(Activity activity, Bundle b) {
                        try {
                            // Removing first moves an activity that is already listed to the end
                            // instead of listing it twice.
                            createdActivities.remove(activity);
                            createdActivities.add(activity);
                        } catch (Throwable e) {

                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        try {
                            createdActivities.remove(activity);
                        } catch (Throwable e) {

                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (AlveNixConfigManager.getInstance().isAutoCheckForeground()) {
                            dispatchForeground(activity);
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle b) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }
                }
        );
    }

    public void trackActivities(Application application) {
        callbacksRegistered = true;
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public ConcurrentHashMap<String, ViewTreeObserver.OnWindowFocusChangeListener> focusListeners = new ConcurrentHashMap<>();

                    @Override
                    public void onActivityCreated(Activity activity, Bundle b) {
                        try {
                            createdActivities.remove(activity);
                            createdActivities.add(activity);
                        } catch (Throwable e) {

                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        try {
                            createdActivities.remove(activity);
                        } catch (Throwable e) {

                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        try {
                            resumedActivities.remove(activity);
                        } catch (Throwable e) {

                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        try {
                            // Removing first moves this activity to the end, so
                            // getLastResumedActivity returns it.
                            resumedActivities.remove(activity);
                            resumedActivities.add(activity);
                        } catch (Throwable e) {

                        }
                        for (ResumeCallback callback : resumeCallbacks) {
                            callback.onResumed();
                        }
                        // Clearing after the loop is what makes each resume callback one-shot.
                        resumeCallbacks.clear();
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle b) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        AccountManager.this.handleStart(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        AccountManager.this.handleStop(activity);
                    }
                }
        );
    }

    /**
     * No duplicate check is made, so a listener added twice is notified twice.
     */
    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void addResumeCallback(ResumeCallback callback) {
        resumeCallbacks.add(callback);
    }

    public void removeListener(ForegroundListener listener) {
        // Removes only one occurrence of a listener that was added more than once.
        listeners.remove(listener);
    }

    public static class TrackerHolder {
        private static final AccountManager INSTANCE = new AccountManager();

        public static AccountManager get() {
            return INSTANCE;
        }
    }

    public interface ResumeCallback {
        void onResumed();
    }

    /**
     * Returns the most recently created activity that has not been destroyed since, or null when
     * there is none.
     */
    public Activity getLastCreatedActivity() {
        if (createdActivities != null && !createdActivities.isEmpty()) {
            return createdActivities.getLast();
        }
        return null;
    }

    /**
     * Returns the most recently resumed activity that has not been paused since, or null when
     * there is none.
     */
    public Activity getLastResumedActivity() {
        if (resumedActivities != null && !resumedActivities.isEmpty()) {
            return resumedActivities.getLast();
        }
        return null;
    }
}
