/*
 * Holds the applog_disabled switch, which starts as false. A null object, or an absent or
 * non-boolean key, leaves the current value in place.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import app.util.log.Logger2;

import org.json.JSONObject;

@Keep
public class CoreComponentConfig {

    public boolean appLogDisabled;

    public void parse(JSONObject coreJsonObject) {
        if (coreJsonObject == null) {
            Logger2.d("coreJsonObject is null");
            return;
        }
        appLogDisabled = coreJsonObject.optBoolean("applog_disabled", appLogDisabled);
    }
}
