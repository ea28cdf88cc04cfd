/*
 * Stand-in for the ad runtime's permission result callback (com.bytedance.ies, can't be had): told
 * which of the asked permissions the host granted.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IPermissionRequestCallback {
    void onPermissionsGrant(String[] grantedPermissions);
}
