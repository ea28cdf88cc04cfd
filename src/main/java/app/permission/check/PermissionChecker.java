/*
 * Checks runtime permissions. The result counts as granted only if the plain permission check and,
 * on API 23+, the mapped app-op both allow it. A true from PermissionGate.isGranted short-circuits
 * both methods before any system call.
 */
package app.permission.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

public class PermissionChecker {

    /**
     * 用于检测权限是否被授予
     * 底层会去检测两个条件，是否有权限作为判断依据。
     * 1.权限本身是否授予。2.op 是否允许 (API 23 及以上)
     */
    @SuppressLint("WrongConstant")
    public static boolean isPermissionGranted(Context context, String permission) {

        if (PermissionGate.isGranted()) {
            return true;
        }

        // res starts at 0, the allowed value. Below API 23 no check runs and every permission is
        // reported granted.
        int res = 0;
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = context.checkPermission(permission, pid, uid);
            // -1 is PackageManager.PERMISSION_DENIED.
            if (checkSelfPermission == -1) {
                res = -1;
            } else {

                String op = AppOpsManager.permissionToOp(permission);
                // A permission with no mapped app-op counts as granted once the plain check has
                // passed.
                if (op == null) {
                    res = 0;
                } else {
                    // When there is no package name, the first package of this uid is used. If the
                    // uid has no packages, the result is false.
                    if (packageName == null) {
                        String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                        if (packagesForUid == null || packagesForUid.length <= 0) {
                            return false;
                        }
                        packageName = packagesForUid[0];
                    }
                    AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                    if (appOpsManager != null) {
                        // Returns MODE_ALLOWED (0) when the op is allowed. Ignored, errored or
                        // default modes return non-zero, which maps to false.
                        res = appOpsManager.noteProxyOpNoThrow(op, packageName);
                    } else {
                        res = 0;
                    }
                }

            }
        }

        switch (res) {
            case 0:
                return true;
            default:
                return false;
        }
    }

    /**
     * 需在 isPermissionGranted(context, permission) 返回 false 后调用。
     * activity 不为空且系统不建议显示权限解释弹窗时返回 true，否则返回 false。
     */
    public static boolean shouldShowRationale(final Activity activity, String permission) {
        // Returns false when the gate reports granted, with no rationale query.
        if (PermissionGate.isGranted()) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        // Negated: for example, when the system would show a rationale this returns false.
        return !activity.shouldShowRequestPermissionRationale(permission);
    }
}
