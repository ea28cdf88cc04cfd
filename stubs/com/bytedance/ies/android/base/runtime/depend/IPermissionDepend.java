/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) permission depend: the host may take a runtime-permission request; it answers whether it handled it.
 */
package com.bytedance.ies.android.base.runtime.depend;

import android.app.Activity;

public interface IPermissionDepend {
    boolean requestPermission(Activity activity, IPermissionRequestCallback callback, String... permissions);
}
