/*
 * Reports an invite code upload's outcome: error code and message, or an InviteCodeModel.
 */
package com.bytedance.ug.sdk.alvenix.api.callback;

import com.bytedance.ug.sdk.alvenix.api.model.InviteCodeModel;

public interface IUploadInviteCodeCallback {

    void onFailed(int code, String msg);

    void onSuccess(InviteCodeModel model);

}
