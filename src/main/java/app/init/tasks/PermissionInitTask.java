/*
 * Flow step that requests the permissions listed in the string array resource
 * lg_permission_request. With a null or empty array it finishes at once. Otherwise it waits for an
 * activity, starts the permission fragment, and finishes from the result callback. Both paths go
 * through onPermissionResult, which posts finishInit, so start() is always called from a posted
 * runnable. The granted and denied lists are accepted but do not change the outcome.
 */
package app.init.tasks;

import android.app.Activity;

import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import app.util.ActivityUtils;
import app.util.MainThread2;
import app.util.ResourceUtils;
import app.util.flow.FlowTask;
import app.util.timing.impl.TimeCounter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionInitTask extends FlowTask {

    private void checkPermissions() {
        String[] permissions = ResourceUtils.getStringArray("lg_permission_request", null);
        LogCoreUtils.logPermission("checkPermission: " + Arrays.toString(permissions));
        // Null and zero-length arrays take the same path, finishing with two empty lists.
        if (permissions != null && permissions.length > 0) {
            requestWhenActivityReady(permissions);
        } else {
            onPermissionResult(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    private void requestWhenActivityReady(final String[] permissions) {
        // The request is made only from the activity-ready callback, through the static
        // requestPermissionsNow bridge.
        ActivityUtils.waitForActivity(new ActivityUtils.ActivityCallback() {
            @Override
            public void onActivityReady(Activity currentActivity) {
                requestPermissionsNow(PermissionInitTask.this, permissions);
            }
        });
    }

    public static void finishInit(PermissionInitTask task) {
        task.start();
    }

    @Override
    public void run() {
        checkPermissions();
    }

    public static void requestPermissionsNow(PermissionInitTask task, String[] permissions) {
        task.requestPermissions(permissions);
    }

    private void requestPermissions(String[] permissions) {
        LogCoreUtils.logPermission("requestPermission");
        // time spent waiting for the user is excluded from init timing
        TimeCounter.getInstance().recordIgnoreStart("CoreInit");
        PermissionFragment.startRequestPermission(false, permissions, new LGRequestPermissionCallback(){
            @Override
            public void onRequestPermissionResult(List<String> grantedList, List<String> deniedList) {
                onPermissionResult(grantedList, deniedList);
                // Closes the CoreInit ignore interval opened above; if the result callback never
                // fires, the interval stays open and the task never finishes.
                TimeCounter.getInstance().recordIgnoreEnd("CoreInit");
            }
        });
    }

    public void onPermissionResult(List<String> grantedList, List<String> deniedList) {
        // Posting makes start() run from the main-thread queue, whichever thread delivered the
        // result.
        MainThread2.post(new Runnable() {
            @Override
            public void run() {
                finishInit(PermissionInitTask.this);
            }
        });
    }

    @Override
    public String toString() {
        return "PermissionInit";
    }
}
