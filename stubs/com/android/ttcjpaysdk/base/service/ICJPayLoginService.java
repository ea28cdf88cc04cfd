/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) login service: a page's silent login. No implementation is registered
 * here, so the service manager gives null.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import galtanor.sdk.base.core.login.LoginCallback;

public interface ICJPayLoginService {
    void senselessCheckAndLogin(Activity activity, String merchantId, String appId, String did, String aid,
                                String page, String source, String tag, LoginCallback callback);

    void senselessLogin(Activity activity, String merchantId, String appId, String did, String aid, String tagAid,
                        String loginMode, String loginExt, String page, String source, String tag,
                        LoginCallback callback);
}
