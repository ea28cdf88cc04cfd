/*
 * Stand-in for the dynamic-permission SDK's transparent request activity
 * (com.bytedance.sdk.permission, can't be had): asks the system for the permissions of the pending
 * request, hands the answer to that request and closes.
 */
package com.bytedance.sdk.permission.dynamic_permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.permission.config.PermissionConfig;
import app.permission.listener.PermissionListener;

public class DynamicPermissionDelegateActivity extends Activity {
    private static final int REQUEST_CODE = 8889;

    /** Starts the request activity over the given context. */
    public static void a(Context context) {
        Intent intent = new Intent(context, DynamicPermissionDelegateActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionListener listener = PermissionConfig.Holder.instance.listener;
        if (listener == null || listener.getPermissions() == null) {
            finish();
            return;
        }
        requestPermissions(listener.getPermissions(), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            PermissionListener listener = PermissionConfig.Holder.instance.listener;
            if (listener != null) {
                listener.onRequestPermissionsResult(this, permissions, grantResults);
            }
            finish();
        }
    }
}
