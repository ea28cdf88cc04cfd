package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities (from GameSdkCoreInit's init on): the top one, foreground and
 * background, and callbacks waiting for an activity.
 */
public class ActivityUtils {

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground();
    }

    public interface ActivityCallback {
        void onActivityReady(Activity currentActivity);
    }

    /** Lifecycle callbacks with empty bodies, to override only what is needed. */
    public abstract static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static Application application;
    private static WeakReference<Activity> topActivity;
    private static int startedCount;
    private static final List<ForegroundListener> foregroundListeners = new ArrayList<>();
    private static final List<ActivityCallback> waiting = new ArrayList<>();

    private static final ActivityLifecycleAdapter TRACKER = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTop(activity);
            if (startedCount++ == 0) {
                for (ForegroundListener listener : new ArrayList<>(foregroundListeners)) {
                    listener.onForeground(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0 && --startedCount == 0) {
                for (ForegroundListener listener : new ArrayList<>(foregroundListeners)) {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (getTopActivity() == activity) {
                topActivity = null;
            }
        }
    };

    public static synchronized void init(Context context) {
        if (application == null && context != null && context.getApplicationContext() instanceof Application) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(TRACKER);
        }
    }

    private static void setTop(Activity activity) {
        topActivity = new WeakReference<>(activity);
        List<ActivityCallback> ready;
        synchronized (waiting) {
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (ActivityCallback callback : ready) {
            callback.onActivityReady(activity);
        }
    }

    /** The last created, started or resumed activity that is still alive, or null. */
    public static Activity getTopActivity() {
        Activity activity = topActivity == null ? null : topActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** Whether one of the app's activities is started. */
    public static boolean isForeground() {
        return startedCount > 0;
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** Calls back now with the top activity, or when the next one comes up. */
    public static void waitForActivity(ActivityCallback callback) {
        Activity activity = getTopActivity();
        if (activity != null) {
            callback.onActivityReady(activity);
            return;
        }
        synchronized (waiting) {
            waiting.add(callback);
        }
    }

    public static void addForegroundListener(ForegroundListener listener) {
        if (listener != null) {
            foregroundListeners.add(listener);
        }
    }

    public static void registerLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(callback);
        }
    }

    public static void unregisterLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Debug builds: tells the developer that the ad unit passed in is not in the app's config. */
    public static void showDebugTip() {
        ToastManager.getInstance().show("传入广告位id与配置中广告位不匹配, 请检查传入广告位");
    }

    public static void reportMisconfigured() {
        showDebugTip();
    }

    public static void onRitIdMismatch() {
        showDebugTip();
    }
}
