/*
 * Stand-in for the ByteDance dynamic-permission SDK's entry (com.bytedance.sdk.permission, can't be
 * had). The requests themselves run through the app's own implementation in app.container.permission.
 */
package com.bytedance.sdk.permission;

import app.container.permission.PermissionDelegate;

import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

public final class PermissionMaster {
    private PermissionMaster() {
    }

    /** The one shared permission master: checks, requests and result routing. */
    public static IDynamicPermission createDynamicPermissionMaster() {
        return PermissionDelegate.SingletonHolder.instance;
    }
}
