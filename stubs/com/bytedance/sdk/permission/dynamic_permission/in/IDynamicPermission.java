/*
 * Stand-in for the dynamic-permission SDK's master interface (com.bytedance.sdk.permission, can't be
 * had): check a runtime permission, or request one or several.
 */
package com.bytedance.sdk.permission.dynamic_permission.in;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;

public interface IDynamicPermission {
    void requestPermission(Activity context, String... permissions);

    void requestPermission(Activity context, DynamicPermissionCallback callback, String... permissions);

    void requestSinglePermission(Activity context, String permission, SingleDynamicPermissionCallback callback);

    boolean isGranted(Context context, String permission);

    boolean isSelectedNoPrompt(Activity context, String permission);
}
