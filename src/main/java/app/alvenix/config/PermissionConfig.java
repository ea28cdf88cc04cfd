/*
 * Adapts the SDK's runtime-permission calls to the app's PermissionManager singleton. Requests are
 * forwarded with one fixed requestCode and a PermissionCallback that turns a grant or denial into
 * the SDK's IPermissionsResultCallback. The two result methods feed system grant results back into
 * PermissionManager, as notifyGranted with that code or notifyDenied with a permission name. The
 * fragment path keeps its callback in a field until it fires; the activity path passes an
 * anonymous callback directly.
 */
package app.alvenix.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.ug.sdk.luckycat.api.base.FragmentProxy;
import com.bytedance.ug.sdk.alvenix.api.callback.IPermissionsResultCallback;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixPermissionConfig;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment;

import app.reward.permission.PermissionManager;

/**
 * 对接LuckyCat的动态权限配置
 */
public class PermissionConfig implements IAlveNixPermissionConfig {

    private PermissionManager.PermissionCallback permissionCallback;
    /**
     * Used for every request and checked in the granted callbacks, so only grants reported with
     * this code reach the SDK.
     */
    private final int requestCode = 0x1001;

    @Override
    public boolean hasPermission(Context context, String permission) {
        return PermissionManager.getInstance().hasPermission(context, permission);
    }

    /**
     * Any DENIED entry makes the whole batch denied, reported with an empty permission name; an
     * empty results array counts as all granted.
     */
    @Override
    public void onRequestAllPermissionsResult(ITaskTabFragment fragment, String[] permissions, int[] grantResults, boolean openSettings) {
        boolean allGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            PermissionManager.getInstance().notifyGranted(requestCode);
        } else {
            PermissionManager.getInstance().notifyDenied("");
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, boolean openSettings) {
        // Every result is checked; the first permission that was not granted is reported.
        int deniedIndex = -1;
        if (grantResults != null) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedIndex = i;
                    break;
                }
            }
        }
        // Cases in order: non-empty results with no denial are granted; a denial whose index fits
        // the permissions array reports that permission; otherwise the first permission; otherwise
        // an empty name. For example results [GRANTED, DENIED] for [A, B] report B, and empty
        // results for [A] report A.
        if (grantResults != null &&
                grantResults.length > 0 && deniedIndex < 0) {
            PermissionManager.getInstance().notifyGranted(requestCode);
        } else if (permissions != null && deniedIndex >= 0 && deniedIndex < permissions.length) {
            PermissionManager.getInstance().notifyDenied(permissions[deniedIndex]);
        } else if (permissions != null && permissions.length > 0) {
            PermissionManager.getInstance().notifyDenied(permissions[0]);
        } else {
            PermissionManager.getInstance().notifyDenied("");
        }
    }

    @Override
    public void requestAllPermissions(ITaskTabFragment fragment, String[] permissions, final IPermissionsResultCallback callback) {
        // The field is cleared when either outcome arrives; a grant with a different code clears
        // it without notifying the SDK.
        permissionCallback = new PermissionManager.PermissionCallback() {

            @Override
            public void onPermissionGranted(int i) {
                permissionCallback = null;
                if (i == requestCode) {
                    callback.onGranted();
                }
            }

            @Override
            public void onPermissionDenied(String deniedPermission) {
                permissionCallback = null;
                callback.onDenied(deniedPermission);
            }
        };
        PermissionManager.getInstance().requestPermissions((FragmentProxy) fragment, permissions, requestCode, permissionCallback);
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, final IPermissionsResultCallback callback) {
        // Same conversion as requestAllPermissions but without storing the callback in a field;
        // denials are passed on whatever the request code.
        PermissionManager.getInstance().requestPermissions(activity, permissions, requestCode, new PermissionManager.PermissionCallback() {
            @Override
            public void onPermissionGranted(int i) {
                if (i == requestCode) {
                    callback.onGranted();
                }
            }

            @Override
            public void onPermissionDenied(String deniedPermission) {
                callback.onDenied(deniedPermission);
            }
        });
    }

}
