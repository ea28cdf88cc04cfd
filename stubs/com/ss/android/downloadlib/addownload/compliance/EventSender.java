// Stand-in for the downloader library's compliance events (com.ss.android.downloadlib, not served): error and check codes of the compliance flow as events.
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.event.AdEventHandler;

import org.json.JSONObject;

public class EventSender {
    public static void sendErrorEvent(int errorCode, long id) {
        sendCodeEvent("lp_compliance_error", errorCode, id);
    }

    public static void sendUnityEvent(int code, long id) {
        sendCodeEvent("lp_compliance_unity", code, id);
    }

    private static void sendCodeEvent(String label, int code, long id) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("error_code", code);
        } catch (Exception ignored) {
        }
        AdEventHandler.getInstance().sendEvent(label, extra, id);
    }

    public static void sendComplianceTryShowEvent(ModelBox box) {
        sendEvent("lp_app_dialog_try_show", null, box);
    }

    public static void sendEvent(String label, JSONObject extra, ModelBox box) {
        AdEventHandler.getInstance().sendEvent(null, label, extra, box);
    }
}
