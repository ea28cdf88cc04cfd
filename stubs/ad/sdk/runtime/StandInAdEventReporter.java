/*
 * Stand-in for the ad runtime's event reporter (the runtime implementation that registers
 * ad.sdk.api.AdEventReporter is not in the tree, and its applog upload can't be had): writes each
 * ad or app event to the log.
 */
package ad.sdk.runtime;

import android.util.Log;

import ad.sdk.api.AdEventReporter;

import org.json.JSONObject;

public class StandInAdEventReporter implements AdEventReporter {
    private static final String TAG = "AdEventReporter";

    @Override
    public void onAdEvent(String tag, String event, long value, long flag, JSONObject jsonObject, String source) {
        Log.i(TAG, "ad event " + tag + "/" + event + " value=" + value + " ext=" + jsonObject + " source=" + source);
    }

    @Override
    public void reportEvent(String name, JSONObject params) {
        Log.i(TAG, "event " + name + " " + params);
    }
}
