/*
 * Entry point for permission requests, reached through SingletonHolder. It stores a
 * MultiPermissionRequest or SinglePermissionRequest, wrapping the caller's callback, as the shared
 * PermissionConfig listener. It then hands the request to a delegate, chosen once by whether
 * runtime permissions are supported. Checks are passed straight to that delegate.
 */
package app.container.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.permission.check.PermissionGate;
import app.permission.config.PermissionConfig;
import app.permission.listener.PermissionListener;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

public class PermissionDelegate implements IDynamicPermission {

    /**
     * Where runtime permissions are not supported (below API 23), every request is answered as
     * granted without prompting.
     */
    public IDynamicPermission delegate = PermissionGate.isRuntimePermissionSupported()
            ? new FragmentPermissionDelegate()
            : new AlwaysGrantedPermission();
    /**
     * Holds the listener of the latest request; each request overwrites it and the
     * PermissionConfig field.
     */
    public PermissionListener mPermissionListener;

    @SuppressLint("WrongConstant")
    @Override
    public boolean isGranted(Context context, String permission) {
        return delegate.isGranted(context, permission);
    }

    @Override
    public boolean isSelectedNoPrompt(Activity context, String permission) {
        return delegate.isSelectedNoPrompt(context, permission);
    }

    @Override
    public void requestPermission(Activity context, DynamicPermissionCallback callback, String... permissions) {
        // The listener is stored before delegating so it is in place when the delegate starts the
        // request. The same callback is also passed to the delegate, and AlwaysGrantedPermission
        // calls it directly.
        PermissionConfig.Holder.instance.listener = mPermissionListener = new MultiPermissionRequest(permissions, callback);
        delegate.requestPermission(context, callback, permissions);
    }

    @Override
    public void requestPermission(Activity context, String... permissions) {
        PermissionConfig.Holder.instance.listener = mPermissionListener = new MultiPermissionRequest(permissions, null);
        delegate.requestPermission(context, permissions);
    }

    @Override
    public void requestSinglePermission(Activity context, String permission, SingleDynamicPermissionCallback callback) {
        PermissionConfig.Holder.instance.listener = mPermissionListener = new SinglePermissionRequest(permission, callback);
        delegate.requestSinglePermission(context, permission, callback);
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, under the JVM's class initialization rules;
         * the delegate is chosen at that point.
         */
        public static PermissionDelegate instance = new PermissionDelegate();
    }
}
