package com.bytedance.ug.sdk.alvenix.api.depend;

import android.app.Activity;
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.alvenix.api.model.AlvenixUserInfo;

/**
 * The host's account: login state, the user, and a login flow the SDK can start.
 */
public interface IAlveNixAccountConfig {

    boolean isLogin();

    void login(Activity activity, String platform, String enterFrom, ILoginCallback callback);

    AlvenixUserInfo getUserInfo();

    long getUid();
}
