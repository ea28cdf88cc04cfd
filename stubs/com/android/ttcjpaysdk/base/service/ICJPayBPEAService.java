/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) privacy-compliant permission
 * service. No implementation is registered here, so callers fall back to the platform request.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import java.util.List;

public interface ICJPayBPEAService {
    void requestEzPermission(Activity activity, String[] permissions, String token, PermissionCallback callback);

    interface PermissionCallback {
        void onEzPermissionResult(boolean allGranted, List<String> granted, List<String> denied);

        void onRequestPermissions();
    }
}
