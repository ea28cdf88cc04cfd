/*
 * Reports the result for one permission to a single-permission callback, at most once. It finds
 * that permission in the delivered arrays and maps its grant result the same way
 * MultiPermissionRequest does.
 */
package app.container.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.permission.check.PermissionChecker;
import app.permission.listener.PermissionListener;

import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResultType;

public class SinglePermissionRequest implements PermissionListener {
    public SingleDynamicPermissionCallback callback;
    public String permission;

    @Override
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // The callback is null after a result was reported or when none was given.
        if (callback == null) {
            return;
        }
        for (int i = 0, len = permissions.length; i < len; i++) {
            String permRequest = permissions[i];
            // Only the first entry matching the permission counts. If none matches, nothing is
            // reported and the callback stays for a later delivery.
            if (permRequest.equals(permission)) {
                DynamicPermissionResult result;
                // Expects grantResults to be at least as long as permissions.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    result = new DynamicPermissionResult(permission, DynamicPermissionResultType.GRANTED);
                } else {
                    if (PermissionChecker.shouldShowRationale(activity, permRequest)) {
                        result = new DynamicPermissionResult(permission, DynamicPermissionResultType.SELECTED_NO_PROMPTED);
                    } else {
                        result = new DynamicPermissionResult(permission, DynamicPermissionResultType.UN_GRANTED);
                    }
                }
                new StringBuilder().append("handleCallback singleDynamicPermissionCallback==null ? ")
                        .append(callback == null).toString();
                if (callback != null) {
                    callback.onResult(result);
                    // The callback is cleared so a second delivery reports nothing.
                    callback = null;
                }
                break;
            }
        }
    }


    @Override
    public String[] getPermissions() {
        // Builds a new one-element array on each call.
        return new String[]{permission};
    }

    public SinglePermissionRequest(String permission, SingleDynamicPermissionCallback callback) {
        this.permission = permission;
        this.callback = callback;
    }
}
