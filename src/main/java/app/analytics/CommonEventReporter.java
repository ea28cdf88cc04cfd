/*
 * Sends the SDK's init and exciting-video-ad monitor events, each carrying an error code and a
 * shared block of common fields. Both report methods fill a fresh JSONObject through
 * addCommonParams and hand it to MonitorEventCache.addMonitorEvent as the event's logExtra.
 * Whether the event is sent at once or held back is decided there, from the device id.
 */
package app.analytics;

import android.text.TextUtils;

import com.bytedance.ug.sdk.alvenix.utils.Logger;

import ads.manager.AlveNixConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonEventReporter {
    public static void reportInit(int errorCode){
        JSONObject monitorInfo = new JSONObject();
        addCommonParams(monitorInfo);

        MonitorEventCache.addMonitorEvent("ug_sdk_alvenix_init", errorCode, null, null, null, monitorInfo);
    }

    /**
     * Writes into the object it is given. ug_did is left out while getDeviceId returns null or
     * empty. A JSONException is only logged, so the object keeps any fields that were put before
     * the failure.
     */
    public static void addCommonParams(JSONObject monitorInfo) {
        if (monitorInfo == null) {
            monitorInfo = new JSONObject();
        }
        try {
            String did = AlveNixConfigManager.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(did)) {
                monitorInfo.put("ug_did", did);
            }
            int aid = AlveNixConfigManager.getInstance().getAppId();
            if (!TextUtils.isEmpty(String.valueOf(aid))) {
                monitorInfo.put("ug_aid", String.valueOf(aid));
            }
            monitorInfo.put("tag", "ug_sdk_alvenix");
            monitorInfo.put("ug_v_code", String.valueOf(300020));
            monitorInfo.put("ug_v_name", "3.0.0");
            monitorInfo.put("ug_os_api", String.valueOf(android.os.Build.VERSION.SDK_INT));
            monitorInfo.put("ug_platform", "android");
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
    }

    public static void reportExcitingVideoAd(int errorCode){
        JSONObject monitorInfo = new JSONObject();
        addCommonParams(monitorInfo);
        MonitorEventCache.addMonitorEvent("ug_sdk_alvenix_exciting_video_ad", errorCode, null, null, null, monitorInfo);
    }
}
