/*
 * Reports a user info request's outcome: error code and message, or a UserInfoModel.
 */
package com.bytedance.ug.sdk.alvenix.api.callback;

import com.bytedance.ug.sdk.alvenix.api.model.UserInfoModel;

public interface IGetUserInfoCallback {

    void onFailed(int code, String msg);

    void onSuccess(UserInfoModel userInfo);
}
