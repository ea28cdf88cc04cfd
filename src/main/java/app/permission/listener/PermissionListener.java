package app.permission.listener;

import android.app.Activity;

/**
 * One pending permission request: the permissions it asks for, and what to do with the system's
 * answer.
 */
public interface PermissionListener {
    void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);

    String[] getPermissions();
}
