/*
 * Stand-in for the ad runtime's headless permission fragment (com.bytedance.ies, can't be had):
 * asks the system for the permissions and reports all granted, or the ones denied.
 */
package com.bytedance.ies.android.base.runtime.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionCallback;

public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5051;
    private PermissionCallback callback;

    public void startRequest(PermissionCallback callback, String[] permissions) {
        this.callback = callback;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        PermissionCallback current = callback;
        callback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            current.onGranted();
        } else {
            current.onDenied(denied.toArray(new String[0]));
        }
    }
}
