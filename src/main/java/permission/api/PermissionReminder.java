/*
 * Contract for a UI that shows a permission tip over an activity and removes it.
 */
package permission.api;

import android.app.Activity;

import permission.model.PermissionTip;

public interface PermissionReminder {
    /**
     * 权限申请提醒
     */
    public void show(Activity activity, PermissionTip permissionTip);
    public void dismiss();
}
