/*
 * Holds one disable switch per ad network, read from the ad section of the service config. All
 * switches start as false.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import app.util.log.Logger2;

import org.json.JSONObject;

@Keep
public class AdComponentConfig {
    //GroMore禁用
    public boolean groMoreDisabled;

    //穿山甲禁用
    public boolean pangolinDisabled;
    //百度禁用
    public boolean baiDuMobDisabled;
    //广点通禁用
    public boolean gdtMobDisabled;
    //sigmob禁用
    public boolean sigMobDisabled;
    //unity禁用
    public boolean unityDisabled;
    //快手禁用
    public boolean ksAdDisabled;

    /**
     * Each key falls back to its field's current value, so parse only overwrites switches present
     * as readable booleans, and repeated calls merge. A null object is logged and ignored.
     */
    public void parse(final JSONObject adJsonObject) {
        if (adJsonObject == null) {
            Logger2.d("adJsonObject is null...");
            return;
        }
        groMoreDisabled = adJsonObject.optBoolean("gromore_disabled", groMoreDisabled);
        pangolinDisabled = adJsonObject.optBoolean("pangle_disabled", pangolinDisabled);
        baiDuMobDisabled = adJsonObject.optBoolean("baidumob_disabled", baiDuMobDisabled);
        gdtMobDisabled = adJsonObject.optBoolean("gdtmob_disabled", gdtMobDisabled);
        sigMobDisabled = adJsonObject.optBoolean("sigmob_disabled", sigMobDisabled);
        unityDisabled = adJsonObject.optBoolean("unity_disabled", unityDisabled);
        ksAdDisabled = adJsonObject.optBoolean("ksad_disabled", ksAdDisabled);
    }
}
