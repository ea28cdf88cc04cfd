/*
 * Converts the grant results of a multi-permission request into DynamicPermissionResult entries
 * keyed by permission, and passes them to the caller's callback once.
 */
package app.container.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.permission.check.PermissionChecker;
import app.permission.listener.PermissionListener;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResultType;

import java.util.HashMap;

public class MultiPermissionRequest implements PermissionListener {
    public DynamicPermissionCallback callback;
    public String[] permissions;

    public MultiPermissionRequest(String[] permissions, DynamicPermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        // A null callback means either that none was given or that the result was already
        // reported.
        if (callback != null) {
            // The overall result is true only if every entry is granted; empty arrays give an
            // empty map and true.
            boolean granted = true;
            HashMap<String, DynamicPermissionResult> resultHashMap = new HashMap<>();
            // Walks the arrays passed in, not the stored permissions, and expects grantResults to
            // be at least as long. Example: [CAMERA, RECORD_AUDIO] with [GRANTED, DENIED] gives
            // CAMERA as GRANTED, RECORD_AUDIO as UN_GRANTED or SELECTED_NO_PROMPTED, and granted
            // false.
            for (int i = 0, len = permissions.length; i < len; i++) {
                String permRequest = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // A permission listed twice keeps only its last result in the map.
                    resultHashMap.put(permRequest, new DynamicPermissionResult(permRequest, DynamicPermissionResultType.GRANTED));
                } else {
                    granted = false;
                    // shouldShowRationale is inverted: a denial that allows no more rationale ("don't
                    // ask again") is reported as SELECTED_NO_PROMPTED; otherwise as UN_GRANTED.
                    if (PermissionChecker.shouldShowRationale(activity, permRequest)) {
                        resultHashMap.put(permRequest, new DynamicPermissionResult(permRequest, DynamicPermissionResultType.SELECTED_NO_PROMPTED));
                    } else {
                        resultHashMap.put(permRequest, new DynamicPermissionResult(permRequest, DynamicPermissionResultType.UN_GRANTED));
                    }
                }
            }
            callback.onResult(resultHashMap, granted);
            // The callback is cleared so that later result deliveries are ignored.
            callback = null;
        }
    }

    @Override
    public String[] getPermissions() {
        return permissions;
    }
}
