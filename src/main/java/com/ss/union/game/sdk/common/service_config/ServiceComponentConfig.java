/*
 * Holds the plugin switches cgsdk_disabled, gpsdk_disabled and apm_disabled from the service
 * section. Each parse keeps a field's current value when its key is absent or cannot be read as a
 * boolean, and a null object is only logged.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import app.util.log.Logger2;

import org.json.JSONObject;

@Keep
public class ServiceComponentConfig {
    //插件禁用
    public boolean cgSdkDisabled;
    public boolean gpSdkDisabled;
    public boolean apmDisabled;

    public void parse(final JSONObject serviceJsonObject) {
        if (serviceJsonObject == null) {
            Logger2.d("serviceJsonObject is null...");
            return;
        }
        cgSdkDisabled = serviceJsonObject.optBoolean("cgsdk_disabled", cgSdkDisabled);
        gpSdkDisabled = serviceJsonObject.optBoolean("gpsdk_disabled", gpSdkDisabled);
        apmDisabled = serviceJsonObject.optBoolean("apm_disabled", apmDisabled);
    }
}
