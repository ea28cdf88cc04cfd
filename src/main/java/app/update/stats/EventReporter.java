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

    /** Reports one update-check request: where it went, how it was asked and what came back. */
    public static void report(app.core.update.UpdateConfig host, app.core.update.stats.model.RequestStats stats) {
        if (stats != null) {
            Log.w(TAG, "check " + (host == null ? "" : host.getServerHost()) + " " + stats);
        }
    }
}
