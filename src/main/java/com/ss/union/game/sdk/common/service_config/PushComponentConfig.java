/*
 * Holds the switch read from pushsdk_disabled, which starts as false. A null object, or an absent
 * or non-boolean key, keeps the value an earlier parse set.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import app.util.log.Logger2;

import org.json.JSONObject;

@Keep
public class PushComponentConfig {
    //push sdk 禁用
    public boolean pushSdkDisabled;

    public void parse(final JSONObject pushJsonObject) {
        if (pushJsonObject == null) {
            Logger2.d("pushJsonObject is null...");
            return;
        }
        pushSdkDisabled = pushJsonObject.optBoolean("pushsdk_disabled", pushSdkDisabled);
    }
}
