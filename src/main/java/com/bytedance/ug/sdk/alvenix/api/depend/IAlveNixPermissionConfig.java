package com.bytedance.ug.sdk.alvenix.api.depend;

import android.app.Activity;
import android.content.Context;
import com.bytedance.ug.sdk.alvenix.api.callback.IPermissionsResultCallback;
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment;

/**
 * The host's runtime permissions, for an activity or a task tab page.
 */
public interface IAlveNixPermissionConfig {

    boolean hasPermission(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, IPermissionsResultCallback callback);

    void requestAllPermissions(ITaskTabFragment fragment, String[] permissions, IPermissionsResultCallback callback);

    void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, boolean openSettings);

    void onRequestAllPermissionsResult(ITaskTabFragment fragment, String[] permissions, int[] grantResults, boolean openSettings);
}
