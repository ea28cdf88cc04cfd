package sdk.common.lib.service.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.common.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities once init(Application) has run: the top activity is the last one
 * created or resumed that is not destroyed yet. Init listeners added before init wait for it; those
 * added after it are called at once.
 */
public class LifeCycleManager {

    public interface InitListener {
        void onInit();
    }

    private static final LifeCycleManager INSTANCE = new LifeCycleManager();

    private final List<InitListener> pending = new ArrayList<>();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private boolean inited;

    public static LifeCycleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        List<InitListener> listeners;
        synchronized (this) {
            if (inited || application == null) {
                return;
            }
            inited = true;
            application.registerActivityLifecycleCallbacks(new Callbacks());
            // Starts from the activity already in front (ActivityTracker follows them from the app's start).
            Activity front = ActivityTracker.getTopActivity();
            if (front != null) {
                moveToTop(front);
            }
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (InitListener listener : listeners) {
            listener.onInit();
        }
    }

    public void addInitCallback(InitListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (this) {
            if (!inited) {
                pending.add(listener);
                return;
            }
        }
        listener.onInit();
    }

    public synchronized boolean isInited() {
        return inited;
    }

    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    private synchronized void moveToTop(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity held = activities.get(i).get();
            if (held == null || held == activity) {
                activities.remove(i);
            }
        }
    }

    private class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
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
            remove(activity);
        }
    }
}
