/*
 * Answers every permission query and request as granted without showing anything, and calls
 * callbacks synchronously on the caller's thread. PermissionDelegate uses it where runtime
 * permissions are not supported.
 */
package app.container.permission;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResultType;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

import java.util.HashMap;

public class AlwaysGrantedPermission implements IDynamicPermission {

    @Override
    public void requestSinglePermission(Activity context, String permission, SingleDynamicPermissionCallback callback) {
        // A null callback makes the request a no-op.
        if (callback != null) {
            callback.onResult(new DynamicPermissionResult(permission, DynamicPermissionResultType.GRANTED));
        }
    }

    @Override
    public void requestPermission(Activity context, DynamicPermissionCallback callback, String... permissions) {
        // A null callback or a null permission array means no callback is made; an empty array
        // yields an empty map with granted true.
        if (callback != null && permissions != null) {
            HashMap<String, DynamicPermissionResult> resultHashMap = new HashMap<>();
            for (String permission : permissions) {
                resultHashMap.put(permission, new DynamicPermissionResult(permission, DynamicPermissionResultType.GRANTED));
            }
            callback.onResult(resultHashMap, true);
        }
    }

    @Override
    public void requestPermission(Activity context, String... permissions) {
        // With no callback there is nothing to report, so this call does nothing.
        requestPermission(context, null, permissions);
    }

    @Override
    public boolean isGranted(Context context, String permission) {
        return true;
    }

    @Override
    public boolean isSelectedNoPrompt(Activity context, String permission) {
        // Nothing is ever denied, so no permission can be in the don't-ask-again state.
        return false;
    }
}
