package sdk.luckycat.impl.base.core.feature.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The reward SDK's own pages that are alive (created and not yet destroyed). ActivityStackUtils
 * fills it from the activity lifecycle; count() > 0 means the user is inside the reward SDK.
 */
public class ActivityStack {

    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        STACK.add(new WeakReference<>(activity));
    }

    public static synchronized void remove(Activity activity) {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity held = STACK.get(i).get();
            if (held == null || held == activity) {
                STACK.remove(i);
            }
        }
    }

    public static synchronized int count() {
        int count = 0;
        for (WeakReference<Activity> ref : STACK) {
            if (ref.get() != null) {
                count++;
            }
        }
        return count;
    }
}
