/*
 * Asks for runtime permissions one at a time on the main thread. The request method hops to the
 * main thread, then filterGranted removes granted entries from the caller's queue in place. Next,
 * requestNext polls one tip, schedules its reminder 500 ms later when the tip has text, and asks
 * IDynamicPermission for that single permission. The result callback cancels or dismisses the
 * reminder and calls requestNext again, until an empty queue dismisses the UI and runs onFinish.
 * One reminderUi, owned by the lazily built singleton, is shared by every request.
 */
package permission.impl;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.permission.PermissionMaster;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

import app.util.MainThread2;
import app.util.log.Logger2;
import permission.api.PermissionReminder;
import permission.api.PermissionRequester;
import permission.model.PermissionTip;

import java.util.Iterator;
import java.util.Queue;

public class PermissionRequesterImpl implements PermissionRequester {
    private PermissionReminder reminderUi;

    private PermissionRequesterImpl() {
        reminderUi = new PermissionReminderImpl();
    }

    public static PermissionRequesterImpl getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void request(Activity activity, final Queue<PermissionTip> requirePermissionQueue, final Runnable onFinish) {
        // Off the main thread, the same arguments are reposted to the main thread and this call
        // returns. Every later step, and onFinish itself, therefore runs on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThread2.post(new Runnable() {
                @Override
                public void run() {
                    request(activity, requirePermissionQueue, onFinish);
                }
            });
            return;
        }
        try {
            IDynamicPermission dp = PermissionMaster.createDynamicPermissionMaster();

            Queue<PermissionTip> filterRequirePermissionQueue = filterGranted(dp, activity, requirePermissionQueue);
            // If the queue is null or every permission is already granted, onFinish runs at once
            // and no reminder is shown.
            if (filterRequirePermissionQueue == null || filterRequirePermissionQueue.size() == 0) {
                Logger2.d("requirePermissionQueue == null or requirePermissionQueue.size() = 0");
                onFinish.run();
                return;
            }
            requestNext(dp, filterRequirePermissionQueue, activity, onFinish);
        } catch (Exception e) {
            Logger2.d("e  = " + e);
            onFinish.run();
        }
    }

    /***
     * 已经有了的权限，需要过滤掉，不然就是调起权限窗口了
     */
    private Queue<PermissionTip> filterGranted(IDynamicPermission dp, Activity activity, Queue<PermissionTip> requirePermissionQueue) {
        if (requirePermissionQueue != null) {
            Iterator<PermissionTip> iterator = requirePermissionQueue.iterator();
            while (iterator.hasNext()) {
                PermissionTip permissionTip = iterator.next();
                //如果已经有权限了就删除
                if (dp.isGranted(activity, permissionTip.permissionName)) {
                    iterator.remove();
                }
            }
        }
        return requirePermissionQueue;
    }

    private void requestNext(IDynamicPermission dp, Queue<PermissionTip> requirePermissionQueue, Activity activity, Runnable runFinish) {
        // Polling removes the head. An empty queue ends the chain by dismissing the reminder and
        // running the finish callback.
        PermissionTip permissionTip = requirePermissionQueue.poll();
        if (permissionTip == null) {
            Logger2.d("reminderUi.dismiss");
            reminderUi.dismiss();
            runFinish.run();
            return;
        }
        Runnable showTip = null;
        // 如果需要申请对应权限，则显示UI
        if (!TextUtils.isEmpty(permissionTip.tips)) {
            final PermissionTip finalPermissionTip = permissionTip;
            showTip = new Runnable() {
                @Override
                public void run() {
                    Logger2.d("show delayShowUI" + finalPermissionTip.permissionName);
                    getReminderUi(PermissionRequesterImpl.this).show(activity, finalPermissionTip);
                }
            };
            // The tip appears only if no result has arrived within 500 ms. For example, a result
            // at 200 ms removes the pending runnable, so nothing is shown.
            MainThread2.postDelayed(showTip, 500);
        }

        final Runnable pendingShowTip = showTip;
        dp.requestSinglePermission(activity, permissionTip.permissionName, new SingleDynamicPermissionCallback() {
            @Override
            public void onResult(DynamicPermissionResult result) {
                Logger2.d("requestSinglePermission.onResult = " + result.permissionName);
                // If the tip already showed, dismiss removes it. If it never showed, dismiss finds
                // no parent and does nothing.
                if (pendingShowTip != null) {
                    MainThread2.removeCallbacks(pendingShowTip);
                    getReminderUi(PermissionRequesterImpl.this).dismiss();
                }
                // The result is only logged; the next permission is requested whether this one was
                // granted or denied.
                continueRequest(PermissionRequesterImpl.this, dp, requirePermissionQueue, activity, runFinish);
            }
        });
    }

    /**
     * These static helpers give the anonymous callbacks access to the instance's reminderUi and
     * requestNext.
     */
    public static PermissionReminder getReminderUi(PermissionRequesterImpl requester) {
        return requester.reminderUi;
    }

    public static void continueRequest(PermissionRequesterImpl requester, IDynamicPermission dp, Queue requirePermissionQueue, Activity activity, Runnable runFinish) {
        requester.requestNext(dp, requirePermissionQueue, activity, runFinish);
    }

    /**
     * The holder's static field is initialised when the holder class is first used, normally on
     * the first getInstance call. JVM class initialisation runs it only once.
     */
    public static class InstanceHolder {
        public static PermissionRequesterImpl instance = new PermissionRequesterImpl();

        private InstanceHolder() {}
    }
}
