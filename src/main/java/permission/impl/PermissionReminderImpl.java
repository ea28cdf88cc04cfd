/*
 * Shows a permission tip by adding a PermissionRemindLayout to the activity's content view, and
 * removes it on dismiss. The parentView and remindLayout fields are set together by the first show
 * and cleared together by dismiss. While remindLayout is non-null, further show calls only replace
 * the text. Failures are logged and never thrown to the caller.
 */
package permission.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;

import permission.api.PermissionReminder;
import permission.model.PermissionTip;

import app.util.log.Logger2;

public class PermissionReminderImpl implements PermissionReminder {
    private ViewGroup parentView;
    private PermissionRemindLayout remindLayout;
    private static final String TAG = "PermissionReminderImpl";

    @Override
    public void show(Activity activity, PermissionTip permissionTip) {
        if (activity == null) {
            Logger2.e(TAG, "activity is null");
            return;
        }

        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            Logger2.e(TAG, "getWindow or getDecorView is null");
            return;
        }
        try {
            // When a layout is already attached, only its text changes. It stays in the first
            // activity's content view even if a different activity is passed.
            if (remindLayout != null) {
                remindLayout.setTips(permissionTip.tips);
                return;
            }
            // Every step here runs inside the try. A null permissionTip or a missing content view
            // is therefore caught and logged rather than thrown.
            parentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            remindLayout = new PermissionRemindLayout(activity);
            remindLayout.setTips(permissionTip.tips);
            parentView.addView(remindLayout);
            Logger2.e(TAG, "PermissionReminderImpl show success");
        } catch (Exception e) {
            Logger2.e(TAG, "e = " + e);
        }
    }

    @Override
    public void dismiss() {
        try {
            Logger2.e(TAG, "mParent = null ?  " + (parentView == null) + "--permissionRemindLayout = null ? " + (remindLayout == null));
            // Only parentView is checked. Once both fields are cleared, another dismiss does
            // nothing, so repeated calls are harmless.
            if (parentView != null) {
                parentView.removeView(remindLayout);
                remindLayout = null;
                parentView = null;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "e = " + e);
        }
    }
}
