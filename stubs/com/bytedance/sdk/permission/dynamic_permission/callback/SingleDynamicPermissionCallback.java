/*
 * Stand-in for the dynamic-permission SDK's result callback for one permission
 * (com.bytedance.sdk.permission, can't be had).
 */
package com.bytedance.sdk.permission.dynamic_permission.callback;

import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

public interface SingleDynamicPermissionCallback {
    void onResult(DynamicPermissionResult result);
}
