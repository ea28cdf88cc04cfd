package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * Outcome of a permission request.
 */
public interface IPermissionsResultCallback {

    void onGranted();

    void onDenied(String permission);
}
