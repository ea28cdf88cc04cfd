/*
 * Holds the paysdk_disabled switch, which starts as false. A null object, or an absent or
 * non-boolean key, leaves the current value in place.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import app.util.log.Logger2;

import org.json.JSONObject;

@Keep
public class PayComponentConfig {

    public boolean paySdkDisabled;

    public void parse(JSONObject payJsonObject) {
        if (payJsonObject == null) {
            Logger2.d("payJsonObject is null");
            return;
        }
        paySdkDisabled = payJsonObject.optBoolean("paysdk_disabled", paySdkDisabled);
    }
}
