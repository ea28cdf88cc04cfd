/*
 * Handles permission requests by storing a result listener in the shared PermissionConfig holder
 * and then calling DynamicPermissionDelegateActivity with the activity. MultiPermissionRequest or
 * SinglePermissionRequest wraps the caller's callback and turns the later grant results into
 * callback results. Checks go straight to PermissionChecker.
 */
package app.container.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.permission.check.PermissionChecker;
import app.permission.config.PermissionConfig;
import app.permission.listener.PermissionListener;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;
import com.bytedance.sdk.permission.dynamic_permission.ui.DynamicPermissionDelegateActivity;

public class ActivityPermissionDelegate implements IDynamicPermission {

    /**
     * Holds the listener of the most recent request; each request replaces it, and replaces the
     * shared PermissionConfig field as well.
     */
    public PermissionListener mPermissionListener;

    @Override
    public void requestPermission(Activity context, String... permissions) {
        // Without a callback, the listener still receives results but reports nothing.
        PermissionConfig.Holder.instance.listener = mPermissionListener = new MultiPermissionRequest(permissions, null);
        DynamicPermissionDelegateActivity.a(context);

    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean isGranted(Context context, String permission) {
        return PermissionChecker.isPermissionGranted(context, permission);
    }

    @Override
    public boolean isSelectedNoPrompt(Activity context, String permission) {
        return PermissionChecker.shouldShowRationale(context, permission);
    }

    @Override
    public void requestPermission(Activity context, DynamicPermissionCallback callback, String... permissions) {
        PermissionConfig.Holder.instance.listener = mPermissionListener = new MultiPermissionRequest(permissions, callback);
        DynamicPermissionDelegateActivity.a(context);
    }

    @Override
    public void requestSinglePermission(Activity context, String permission, SingleDynamicPermissionCallback callback) {
        PermissionConfig.Holder.instance.listener = mPermissionListener = new SinglePermissionRequest(permission, callback);
        DynamicPermissionDelegateActivity.a(context);

    }
}
