/*
 * Keeps a static record of the app's activities and of whether the app is in the foreground, fed
 * by one lifecycle callback that initialize registers on the Application. That callback forwards
 * every lifecycle event to a snapshot of the registered LifecycleAdapter objects and updates the
 * activity list, whose last entry is reported as the top activity. initialize must run first:
 * before it the list is null and no events arrive. One adapter, added during initialize, counts
 * started minus stopped activities and notifies ForegroundListeners when that count moves between
 * 0 and 1. findActivity and startActivity are standalone helpers for launching from any Context.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用来统计前后台状态或跟踪Activity生命周期
 */
public class ActivityTracker {

    /**
     * Receives the transitions found by the counting adapter in setupForegroundTracking:
     * onForeground gets the activity whose start moved the count from 0 to 1, and onBackground
     * fires when a stop brings the count back to 0.
     */
    public interface ForegroundListener {
        void onForeground(Activity topActivity);

        void onBackground();
    }

    /**
     * startActivity calls this synchronously on the calling thread, right after the launch call
     * returns or throws.
     */
    public interface StartCallback {
        void onSuccess();

        void onFailure(Throwable throwable);
    }

    /**
     * Guarded by the class lock through the synchronized add, remove and copy methods; dispatch
     * iterates a copy, so callbacks can register or unregister while events are being delivered.
     */
    private static List<LifecycleAdapter> lifecycleCallbacks = new ArrayList<>();
    /**
     * Ordered oldest first, so the last element is the top activity; null until initialize, then
     * changed by the resume, pause and destroy callbacks.
     */
    private static List<Activity> activities;
    private static List<ForegroundListener> foregroundListeners = new ArrayList<>();
    /**
     * Started activities minus stopped ones, seeded by setupForegroundTracking, so it can begin at
     * 1 when activities already existed.
     */
    private static int startCount;
    /**
     * Checked under the class lock in initialize, so the setup runs at most once however often
     * initialize is called.
     */
    private static volatile boolean initialized;

    /**
     * Returns null both before initialize and when no activity is tracked.
     */
    public static Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public static synchronized void initialize(@NonNull Context context) {
        if (initialized) {
            return;
        } else {
            // Set before any setup work, so a later call returns at once.
            initialized = true;
        }
        // Loaded before the callback is registered, so the callbacks never see a null list and the
        // foreground seed below can see activities that existed before initialize.
        activities = loadActivities();
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A fresh array on each event, or null when no adapter is registered, hence the
                // null check.
                LifecycleAdapter[] callbacks = getLifecycleCallbacks();
                if (callbacks != null && callbacks.length > 0) {
                    for (LifecycleAdapter callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onActivityCreated(activity, savedInstanceState);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Finishing activities were already removed in onActivityPaused; this catches an
                // activity that was not finishing when paused, such as during a configuration
                // change.
                if (getActivities().contains(activity)) {
                    getActivities().remove(activity);
                }
                LifecycleAdapter[] callbacks = getLifecycleCallbacks();
                if (callbacks != null && callbacks.length > 0) {
                    for (LifecycleAdapter callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onActivityDestroyed(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LifecycleAdapter[] callbacks = getLifecycleCallbacks();
                if (callbacks != null && callbacks.length > 0) {
                    for (LifecycleAdapter callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onActivityPaused(activity);
                    }
                }
                // Dropping a finishing activity at pause makes the activity beneath it the top
                // before it resumes: with [A, B] and B finishing, the list becomes [A], and A's
                // resume then adds nothing instead of giving [A, B, A].
                if (activity.isFinishing()) {
                    getActivities().remove(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LifecycleAdapter[] callbacks = getLifecycleCallbacks();
                if (callbacks != null && callbacks.length > 0) {
                    for (LifecycleAdapter callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onActivityResumed(activity);
                    }
                }
                // Appends unless the activity is already the top entry; with [A, B], resuming B
                // changes nothing, while resuming A gives [A, B, A].
                if (getActivities().size() <= 0 || getTopActivity() != activity) {
                    getActivities().add(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LifecycleAdapter[] callbacks = getLifecycleCallbacks();
                if (callbacks != null && callbacks.length > 0) {
                    for (LifecycleAdapter callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onActivitySaveInstanceState(activity, outState);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LifecycleAdapter[] callbacks = getLifecycleCallbacks();
                if (callbacks != null && callbacks.length > 0) {
                    for (LifecycleAdapter callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onActivityStarted(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LifecycleAdapter[] callbacks = getLifecycleCallbacks();
                if (callbacks != null && callbacks.length > 0) {
                    for (LifecycleAdapter callback : callbacks) {
                        if (callback == null) {
                            continue;
                        }
                        callback.onActivityStopped(activity);
                    }
                }
            }
        });
        // Runs after registration and adds the counting adapter to lifecycleCallbacks; adapters
        // added earlier are called before it for each event.
        setupForegroundTracking();
    }

    /**
     * Null listeners are dropped; a listener added twice is notified once per entry.
     */
    public static synchronized void addForegroundListener(ForegroundListener foregroundListener) {
        if (foregroundListener != null) {
            foregroundListeners.add(foregroundListener);
        }
    }

    /**
     * Accepts null, which the dispatch loops skip.
     */
    public static synchronized void addLifecycleCallback(LifecycleAdapter callback) {
        lifecycleCallbacks.add(callback);
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it reaches an Activity or a
     * context that is not a wrapper; a null context or a chain without an Activity gives null.
     */
    public static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public static synchronized void removeLifecycleCallback(LifecycleAdapter callback) {
        lifecycleCallbacks.remove(callback);
    }

    /**
     * Returns a new array on each call, or null when none are registered.
     */
    public static LifecycleAdapter[] getLifecycleCallbacks() {
        return copyLifecycleCallbacks();
    }

    /**
     * Returns the tracked list itself rather than a copy, so changes made through it affect
     * getTopActivity; null before initialize.
     */
    public static List getActivities() {
        return activities;
    }

    /**
     * Post-increment: returns the count before adding one, e.g. 0 when it moves from 0 to 1.
     */
    public static int incrementStartCount() {
        return startCount++;
    }

    public static int getStartCount() {
        return startCount;
    }

    /**
     * A new array on each call, or null when no listener is registered.
     */
    public static ForegroundListener[] getForegroundListeners() {
        return copyForegroundListeners();
    }

    /**
     * Returns false without starting anything when context or intent is null.
     */
    public static boolean startActivity(Context context, Intent intent, StartCallback callback) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            Activity activity = findActivity(context);
            // 非Activity上下文启动时需要新任务栈
            if (activity == null) {
                // The flag is added to the caller's Intent object itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Any Throwable here is reported through onFailure and gives false; true means only
            // that startActivity returned without throwing.
            context.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
            return true;
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return false;
        }
    }

    /**
     * Empty implementations of every lifecycle method, so subclasses override only the ones they
     * need; instances receive events only after being passed to addLifecycleCallback.
     */
    public static abstract class LifecycleAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    }

    /**
     * Post-decrement: returns the count before subtracting one.
     */
    public static int decrementStartCount() {
        return startCount--;
    }

    /**
     * Reads the platform's internal ActivityThread record of live activities by reflection, to
     * seed the list with activities created before initialize; any failure is swallowed and leaves
     * the list empty or partly filled, in the map's iteration order.
     */
    private static List<Activity> loadActivities() {
        List<Activity> activities = new LinkedList<Activity>();
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method getActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            getActivityThreadMethod.setAccessible(true);
            Object activityThread = getActivityThreadMethod.invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Map activitiesMap = (Map) mActivitiesField.get(activityThread);
            for (Object activityRecord : activitiesMap.entrySet()) {
                Object value = ((Map.Entry) activityRecord).getValue();
                Field activityField = value.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                activities.add((Activity) activityField.get(value));
            }
        } catch (Throwable ignored) {

        }
        return activities;
    }

    /**
     * Snapshot taken under the class lock; toArray fills the array sized to the list.
     */
    private static synchronized LifecycleAdapter[] copyLifecycleCallbacks() {
        if (lifecycleCallbacks != null && lifecycleCallbacks.size() > 0) {
            LifecycleAdapter[] callbacks = new LifecycleAdapter[lifecycleCallbacks.size()];
            return lifecycleCallbacks.toArray(callbacks);
        }
        return null;
    }

    private static void setupForegroundTracking() {
        // With no known activity the count starts at 0; otherwise it is 1 only when the main
        // process reports foreground importance, so the next stop of an existing activity can
        // report background.
        if (getTopActivity() == null) {
            startCount = 0;
        } else {
            if (ForegroundChecker.isAppInForeground()) {
                startCount = 1;
            } else {
                startCount = 0;
            }
        }
        addLifecycleCallback(new LifecycleAdapter() {

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // Example: A starts (0 to 1, onForeground(A)), B starts (2), A stops (1), B stops
                // (0, onBackground).
                incrementStartCount();
                if (getStartCount() == 1) {
                    ForegroundListener[] listeners = getForegroundListeners();
                    if (listeners != null && listeners.length > 0) {
                        for (ForegroundListener listener : listeners) {
                            if (listener == null) {
                                continue;
                            }
                            listener.onForeground(activity);
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                decrementStartCount();
                // Only reaching exactly 0 fires onBackground; a stop that takes the count from 0
                // to -1 fires nothing.
                if (getStartCount() == 0) {
                    ForegroundListener[] listeners = getForegroundListeners();
                    if (listeners != null && listeners.length > 0) {
                        for (ForegroundListener listener : listeners) {
                            if (listener == null) {
                                continue;
                            }
                            listener.onBackground();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same snapshot approach as copyLifecycleCallbacks, under the same class lock.
     */
    private static synchronized ForegroundListener[] copyForegroundListeners() {
        if (foregroundListeners != null && foregroundListeners.size() > 0) {
            ForegroundListener[] listeners = new ForegroundListener[foregroundListeners.size()];
            return foregroundListeners.toArray(listeners);
        }
        return null;
    }
}
