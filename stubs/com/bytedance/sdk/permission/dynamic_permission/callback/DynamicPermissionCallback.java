/*
 * Stand-in for the dynamic-permission SDK's result callback for several permissions
 * (com.bytedance.sdk.permission, can't be had).
 */
package com.bytedance.sdk.permission.dynamic_permission.callback;

import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;

import java.util.Map;

public interface DynamicPermissionCallback {
    /** One result a permission; allGranted is true only when every one was granted. */
    void onResult(Map<String, DynamicPermissionResult> results, boolean allGranted);
}
