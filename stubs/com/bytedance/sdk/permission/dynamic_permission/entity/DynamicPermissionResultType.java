/*
 * Stand-in for the dynamic-permission SDK's outcome of one request (com.bytedance.sdk.permission,
 * can't be had).
 */
package com.bytedance.sdk.permission.dynamic_permission.entity;

public enum DynamicPermissionResultType {
    GRANTED,
    UN_GRANTED,
    SELECTED_NO_PROMPTED
}
