package app.update.stats;

import android.util.Log;

import com.bytedance.geckox.statistic.model.EventMessageModel;

/**
 * Reports the offline-package events (unzip warnings and the like) to the log.
 */
public class EventReporter {

    private static final String TAG = "gecko-event";

    public static void report(EventMessageModel model) {
        if (model != null) {
            Log.w(TAG, model.toString());
        }
    }
}
