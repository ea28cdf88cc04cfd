package app.reward.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.ug.sdk.luckycat.api.base.FragmentProxy;

/**
 * Runtime permission requests of the reward pages: keeps the callback of the request in flight and
 * answers it once the page's permission result is handed back through notifyGranted/notifyDenied.
 * A request whose permissions are all held already is granted at once.
 */
public class PermissionManager {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionDenied(String deniedPermission);
    }

    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionCallback pending;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasAll(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(FragmentProxy fragment, String[] permissions, int requestCode, PermissionCallback callback) {
        pending = callback;
        if (hasAll(fragment.getContext(), permissions)) {
            notifyGranted(requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        pending = callback;
        if (hasAll(activity, permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notifyGranted(requestCode);
        } else {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    /** Answers the request in flight as granted; it is answered once. */
    public void notifyGranted(int requestCode) {
        PermissionCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onPermissionGranted(requestCode);
        }
    }

    /** Answers the request in flight as denied for the given permission; it is answered once. */
    public void notifyDenied(String deniedPermission) {
        PermissionCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onPermissionDenied(deniedPermission);
        }
    }
}
