/*
 * Holds the account switches from the server service config, all false until parse sets them. Each
 * key falls back to the current value, so a missing key or one that cannot be read as a boolean
 * keeps whatever an earlier parse set. A null object changes nothing.
 */
package com.ss.union.game.sdk.common.service_config;

import android.support.annotation.Keep;

import app.util.log.Logger2;

import org.json.JSONObject;

@Keep
public class AccountComponentConfig {

    //账号禁用
    public boolean accountDisabled;
    public boolean douYinLoginDisabled;
    public boolean mobileLoginDisabled;

    public void parse(final JSONObject accountJsonObject) {
        if (accountJsonObject == null) {
            Logger2.d("accountJsonObject is null...");
            return;
        }
        accountDisabled = accountJsonObject.optBoolean("account_disabled", accountDisabled);
        douYinLoginDisabled = accountJsonObject.optBoolean("douyin_login_disabled", douYinLoginDisabled);
        mobileLoginDisabled = accountJsonObject.optBoolean("mobile_login_disabled", mobileLoginDisabled);
    }
}
