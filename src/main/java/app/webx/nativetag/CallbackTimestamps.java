/*
 * Process-wide record of when each callback id was last seen. getInstance returns the single
 * instance created in InstanceHolder. This class only adds or overwrites entries and never removes
 * them.
 */
package app.webx.nativetag;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackTimestamps {
    /**
     * ConcurrentHashMap lets several threads record ids without extra locking.
     */
    public Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public static CallbackTimestamps getInstance() {
        return InstanceHolder.getInstance();
    }


    public static class InstanceHolder {
        public static CallbackTimestamps INSTANCE = new CallbackTimestamps();
        public static CallbackTimestamps getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Stores the current wall-clock time in milliseconds and replaces any earlier time for the
     * same id. Null or empty ids are ignored.
     */
    public void recordTime(String callbackId) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        timestamps.put(callbackId, System.currentTimeMillis());
    }

    @SuppressWarnings("unused")
    public long getTimestamp (String callbackId) {
        if (TextUtils.isEmpty(callbackId)) {
            return 0;
        }

        // Returns 0 for an empty id and for an id that was never recorded.
        Long t = timestamps.get(callbackId);
        return t == null ? 0 : t;
    }
}
