/*
 * Stand-in for the dynamic-permission SDK's result of one permission (com.bytedance.sdk.permission,
 * can't be had).
 */
package com.bytedance.sdk.permission.dynamic_permission.entity;

public class DynamicPermissionResult {
    public final String permissionName;
    public final DynamicPermissionResultType resultType;

    public DynamicPermissionResult(String permissionName, DynamicPermissionResultType resultType) {
        this.permissionName = permissionName;
        this.resultType = resultType;
    }
}
