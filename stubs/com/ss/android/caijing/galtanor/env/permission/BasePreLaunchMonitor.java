/*
 * Stand-in for the cashier SDK's (com.ss.android.caijing, can't be had) runtime-permission helper: it
 * checks permissions and asks the user for the missing ones through a headless fragment, then hands
 * the grant results to the caller's callback.
 */
package com.ss.android.caijing.galtanor.env.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class BasePreLaunchMonitor {
    private static final BasePreLaunchMonitor INSTANCE = new BasePreLaunchMonitor();
    private static final String TAG = "cj_pay_permission_fragment";

    public interface ResultCallback {
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static BasePreLaunchMonitor getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions (the descriptions are the reasons shown by the SDK's own dialog). */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, String[] descriptions,
                                   ResultCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.requestCode = requestCode;
        fragment.permissions = permissions;
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    public static class RequestFragment extends Fragment {
        int requestCode;
        String[] permissions;
        ResultCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null && callback != null) {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] results) {
            ResultCallback done = callback;
            callback = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (done != null) {
                done.onPermissionResult(code, names, results);
            }
        }
    }
}
