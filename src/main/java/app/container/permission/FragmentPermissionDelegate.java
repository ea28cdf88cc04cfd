/*
 * Handles permission requests by putting a fresh PermissionFragment2 into the activity's
 * FragmentManager under a fixed tag. All three request methods do the same thing, whatever
 * permissions or callback they are given. PermissionDelegate stores the result listener in
 * PermissionConfig before calling them. Checks go straight to PermissionChecker.
 */
package app.container.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;

import app.permission.check.PermissionChecker;
import app.permission.fragment.PermissionFragment2;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

public class FragmentPermissionDelegate implements IDynamicPermission {

    public FragmentPermissionDelegate() {

    }

    public final PermissionFragment2 replaceRequestFragment(FragmentManager fm) {
        // The fixed tag finds any fragment left by an earlier request so that it can be removed in
        // the same transaction.
        PermissionFragment2 requestFragment = (PermissionFragment2) fm.findFragmentByTag("MarshmallowPermissionByFragmentRequestImpl");
        FragmentTransaction transaction = fm.beginTransaction();
        if (requestFragment != null) {
            transaction.remove(requestFragment);
        }
        requestFragment = new PermissionFragment2();
        // commit() schedules the transaction, so the fragment is attached asynchronously rather
        // than by the time this method returns.
        transaction.add(requestFragment, "MarshmallowPermissionByFragmentRequestImpl").commit();
        return requestFragment;
    }

    @Override
    public void requestPermission(Activity context, String... permissions) {
        replaceRequestFragment(context.getFragmentManager());
    }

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
        replaceRequestFragment(context.getFragmentManager());
    }

    @Override
    public void requestSinglePermission(Activity context, String permission, SingleDynamicPermissionCallback callback) {
        replaceRequestFragment(context.getFragmentManager());
    }
}
