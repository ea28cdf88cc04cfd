/*
 * Gates a caller's work on an optional request for fine location permission, asking at most once
 * every 48 hours. Before asking, the request time is saved in the "lg_init_config" preferences
 * under the permission name plus "_time", and later calls read it back to decide whether to skip.
 * On every skip path the callback runs at once; otherwise it is handed to the permission
 * requester, which is expected to call it back.
 */
package ad.permission;

import android.Manifest;
import android.app.Activity;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.ad.LGAdManager;

import app.ads.slot.AdLogger;
import app.util.MainThread2;
import app.util.ResourceUtils;
import app.util.SpUtils;

import permission.PermissionManager;
import permission.model.PermissionTip;

import java.util.ArrayDeque;
import java.util.Queue;

public class ActivityRunner {
    public static final String TAG = "AdPermissionAwait";

    /**
     * 48 hours times 3,600,000 ms per hour gives 172,800,000 ms.
     */
    public static final int PERMISSION_EXPIRE_MS = 172800000;//48小时

    /**
     * Returns -1 when nothing was stored or reading throws; the caller treats -1 as never having
     * asked.
     */
    private static long getLastRequestTime(String permission) {
        long lastRequestTime = -1;
        try {
            lastRequestTime = SpUtils.getInstance(
                "lg_" +
                    "init_config").getLong(permission + "_time", -1);
        } catch (Throwable t) {

        }
        return lastRequestTime;
    }

    /**
     * Runs callback once the location request is settled or skipped. It runs at once when there
     * is no activity to ask from, when the switch is off, when permission is already granted, or
     * when the last request was under 48 hours ago. Otherwise it runs only through completed, 100
     * ms after the requester calls it.
     */
    public static void requestLocationPermission(Activity activity, final Runnable callback) {
        if (activity == null) {
            callback.run();
            return;
        }
        if (!LGAdManager.getMediationAdService().getLocationPermissionSwitch()) {
            callback.run();
            AdLogger.log(TAG + "地理位置开关关闭，不允许申请权限");
            return;
        }
        if (PermissionMaster.createDynamicPermissionMaster().isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            AdLogger.log(TAG + "地理位置权限申请已经通过");
            callback.run();
            return;
        }
        long lastRequestTime = getLastRequestTime(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasRequest = lastRequestTime != -1;
        // With lastRequestTime -1 this is always true but unused, since hasRequest is false.
        // Example: asked one hour ago gives a difference of 3,600,000 ms, under the limit, so the
        // request is skipped.
        boolean isExpireTime = System.currentTimeMillis() - lastRequestTime >= PERMISSION_EXPIRE_MS;
        if (hasRequest) {
            AdLogger.log(TAG + "hasRequest " + hasRequest);
            if (!isExpireTime) {
                AdLogger.log(TAG + "时间间隔不超过48小时 " + "!isExpireTime" + !isExpireTime);
                callback.run();
                return;
            }
        }
        Runnable completed = new Runnable() {
            @Override
            public void run() {
                // The callback is not run inside the requester's completion but posted through
                // MainThread2 with a 100 ms delay.
                MainThread2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.run();
                    }
                }, 100);
            }
        };
        Queue<PermissionTip> tipQueue = new ArrayDeque<>();
        PermissionTip permissionTip = new PermissionTip();
        permissionTip.permissionName = Manifest.permission.ACCESS_FINE_LOCATION;
        permissionTip.tips = ResourceUtils.getString("lg_permission_location_tip");
        tipQueue.add(permissionTip);
        // The time is saved before requesting, so even a dismissed or failed request suppresses
        // asking again for the next 48 hours.
        saveRequestTime(permissionTip.permissionName, System.currentTimeMillis());
        PermissionManager.getRequester().request(activity, tipQueue, completed);
        AdLogger.log(TAG + "权限申请 end");
    }

    /**
     * Write errors are swallowed; the stored time then stays absent or older, so a later call may
     * ask again.
     */
    private static void saveRequestTime(String permission, long time) {
        try {
            SpUtils.getInstance(
                "lg_" +
                    "init_config").putLong(permission + "_time", time);
        } catch (Throwable t) {

        }
    }
}
