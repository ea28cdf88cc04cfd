/*
 * Retained fragment that, on creation, requests the permissions supplied by the configured
 * listener with request code 8888, unless PermissionGate already reports them granted. It then
 * passes the result to that listener and removes the fragment tagged
 * MarshmallowPermissionByFragmentRequestImpl from the activity.
 */
package app.permission.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import app.permission.check.PermissionGate;
import app.permission.config.PermissionConfig;
import app.permission.listener.PermissionListener;

public class PermissionFragment2 extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes while the request is pending.
        setRetainInstance(true);
        if (!PermissionGate.isGranted()) {
            // The listener is read without a null check, unlike in the result path. A listener
            // must therefore be configured before this fragment is created.
            requestPermissions(PermissionConfig.Holder.instance.listener.getPermissions(), 8888);
        }
    }

    @Override
    @SuppressLint({"LongLogTag"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (8888 == requestCode) {
            PermissionListener permissionListener = PermissionConfig.Holder.instance.listener;
            if (permissionListener != null) {
                Activity activity = getActivity();
                permissionListener.onRequestPermissionsResult(activity, permissions, grantResults);
                if (activity != null) {
                    // Removes the fragment found by tag, not this. This fragment is removed only
                    // if it was added under that tag, and only when a listener is set.
                    Fragment fragment = activity.getFragmentManager().findFragmentByTag("MarshmallowPermissionByFragmentRequestImpl");
                    if (fragment != null) {
                        activity.getFragmentManager().beginTransaction().remove(fragment).commit();
                    }
                }
            }
        }
    }
}
