package com.ss.android.socialbase.tnc;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTNCConfigManager {
    /**
     * Set true on every config update and never reset here; volatile so other threads see the
     * change without locking.
     */
    public static volatile boolean sIsTncConfigChanged = false;
    public static volatile String sTncConfig = TncConstants.EMPTY_STRING;

    // Returns the "android_downloader" section under "data", or null if it is absent.
    public static JSONObject parseTNCConfig(String tncString) throws JSONException {
        // Throws JSONException if tncString is not a JSON object, before any lookup.
        JSONObject jsonObject = new JSONObject(tncString);
        if (jsonObject.has("data") && jsonObject.optJSONObject("data").has("android_downloader")) {
            return jsonObject.optJSONObject("data").optJSONObject("android_downloader");
        }
        return null;
    }

    // Injected into AppConfig: remembers the new config, then runs the original method.
    @Insert("handleConfigUpdate")
    @TargetClass("com.bytedance.ttnet.config.AppConfig")
    public synchronized void handleConfigUpdate(String tncConfig) {
        sIsTncConfigChanged = true;
        sTncConfig = tncConfig;
        // Runs the original AppConfig method only after both static fields are set.
        Origin.callVoid();
    }
}
