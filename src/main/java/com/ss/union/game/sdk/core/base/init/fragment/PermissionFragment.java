/*
 * Requests Android runtime permissions through a dialog fragment and reports granted and denied
 * lists to an `LGRequestPermissionCallback`. `startRequestPermission` classifies the permissions
 * on the top activity. Unless the time window is skipped, it leaves out denied permissions that
 * were requested within two days or whose library-reported no-prompt state is set. The fragment is
 * shown only when something is left to request. After a short delay the fragment hands the
 * permissions with tips to `PermissionManager`, records the request time per permission, and then
 * decides between finishing, a deny dialog, and a go-to-settings dialog. `deliverResult` merges
 * the filtered-out lists with a fresh check of each requested permission, calls the callback, and
 * closes the fragment.
 */
package com.ss.union.game.sdk.core.base.init.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import app.dialog.DialogBuilder;
import app.mvp.BasePresenter;
import permission.PermissionManager;
import permission.model.PermissionTip;
import app.util.ActivityUtils;
import app.util.MainThread2;
import app.util.ResourceUtils;
import internal.shared.lib.core.modules.app.util.SettingsUtils;
import app.util.SpUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public class PermissionFragment extends BaseFragment<LGRequestPermissionCallback, BasePresenter> {

    // 请求权限时间间隔：间隔内申请过的权限不再弹出系统权限申请弹窗
    public static final int SKIP_INTERVAL_MILLIS = 2 * 24 * 60 * 60 * 1000; // 2天
    /**
     * Bundle keys written by `newInstance` and read back in `initArgument`.
     */
    public static final String SKIP_TIME_KEY = "key_skip_time_space";
    public static final String TARGET_PERMISSIONS_KEY = "key_target_permission";
    private static final String LOG_TAG = "PermissionRequest";
    /**
     * Passed to the settings screen launch. `onActivityResult` reacts only to this code,
     * re-checking state when the user returns.
     */
    public static final int REQUEST_CODE_SETTINGS = 10010;

    private List<String> grantedList;
    private List<String> deniedList;
    /**
     * These default to empty lists, so `deliverResult` works even without them.
     * `startRequestPermission` replaces them with the permissions it filtered out.
     */
    private List<String> skippedGranted = new ArrayList<>();
    private List<String> skippedDenied = new ArrayList<>();
    private TextView warningView;
    // 是否跳过时间间隔限制
    private boolean isSkipTime = false;
    private TextView allowButton;
    private TextView denyButton;
    private TextView titleView;
    private View contentView;
    /**
     * Set by `showDenyDialog`. A second plain denial then delivers the result instead of showing
     * the deny dialog again.
     */
    private boolean hasShownTipView = false;
    private String[] targetPermissions;
    /**
     * Starts at -1, which matches no orientation, so the first configuration change always resizes
     * the content.
     */
    private int lastOrientation = -1;

    /**
     * Reads the time stored by `saveRequestTime` under `permission + "_time"` in the
     * `lg_init_config` store. It returns -1 when nothing was saved or the read throws.
     */
    private static long getLastRequestTime(String permission) {
        long time = -1L;
        try {
            time = SpUtils.getInstance("lg_init_config").getLong(permission + "_time", -1L);
        } catch (Throwable throwable) {
        }
        return time;
    }

    /**
     * Used when the time window is skipped: every permission not granted lands in both `denied`
     * and `toRequest`.
     */
    private static PermissionClassification classifyPermissions(Activity activity, String[] permissions) {
        PermissionClassification result = new PermissionClassification();

        for (String permission : permissions) {
            boolean granted = PermissionMaster.createDynamicPermissionMaster()
                    .isGranted(activity, permission);
            if (!granted) {
                result.denied.add(permission);
                result.toRequest.add(permission);
            } else {
                result.granted.add(permission);
            }
        }
        return result;
    }

    /**
     * Hides any warning left from a previous round before asking again. With no targets it goes
     * straight to delivering the result.
     */
    private void startRequest() {
        hideTipView();
        if (hasTargetPermissions()) {
            showGuideThenRequest(targetPermissions);
        } else {
            deliverResult();
        }
    }

    public static void startRequestFor(PermissionFragment target) {
        target.startRequest();
    }

    /**
     * With no top activity or no permissions, the callback gets an empty granted list and the
     * given permissions as denied. A null array yields two empty lists.
     */
    public static void startRequestPermission(
            boolean isSkipTime,
            String[] permissions,
            LGRequestPermissionCallback callback) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null || permissions == null || permissions.length <= 0) {
            LogCoreUtils.logPermission("startRequestPermission error IllegalArgumentException");
            if (callback != null) {
                callback.onRequestPermissionResult(new ArrayList<String>(),
                        permissions == null ? new ArrayList<String>() : Arrays.asList(permissions));
            }
            return;
        }
        PermissionClassification classification;
        if (isSkipTime) {
            // 忽略时间间隔，直接申请未授予的权限
            classification = classifyPermissions(topActivity, permissions);
        } else {
            // 时间间隔内申请过的权限不再弹出系统权限申请弹窗
            classification = classifyWithSkipTime(topActivity, permissions);
        }
        // The fragment only receives the permissions still to request; the filtered-out ones are
        // handed over so its deliverResult reports them too.
        if (classification.toRequest.size() > 0) {
            LogCoreUtils.logPermission("startRequestPermission: " + classification.toRequest);
            String[] toRequestPermissions = new String[classification.toRequest.size()];
            toRequestPermissions = classification.toRequest.toArray(toRequestPermissions);
            PermissionFragment fragment = newInstance(isSkipTime, toRequestPermissions, callback);
            // `denied` still holds the permissions about to be requested. Removing them leaves
            // only those filtered out by the window, and `deliverResult` adds the requested ones
            // after a fresh check. Example: A granted, B denied one day ago, C never requested
            // gives toRequest [C], denied [B, C], then skippedDenied [B].
            classification.denied.removeAll(classification.toRequest);
            fragment.skippedGranted = classification.granted;
            fragment.skippedDenied = classification.denied;
            new DialogBuilder(fragment).setAnimation(DialogBuilder.AnimationType.NONE).show();
        } else {
            LogCoreUtils.logPermission("startRequestPermission There is no permission to request");
            if (callback != null) {
                // When nothing is left to request, the callback runs at once with the
                // classification, and no fragment is shown.
                callback.onRequestPermissionResult(classification.granted, classification.denied);
            }
        }
    }

    /**
     * Pairs each permission with its tip text (null for unlisted ones) in request order, then lets
     * `PermissionManager`'s requester handle the prompts on this fragment's activity.
     */
    private void showGuideThenRequest(final String[] permissions) {
        Queue<PermissionTip> permissionTips = new ArrayDeque<>();
        for (String permission : permissions) {
            PermissionTip tip = new PermissionTip();
            tip.permissionName = permission;
            tip.tips = getPermissionTip(permission);
            permissionTips.add(tip);
        }
        PermissionManager.getRequester().request(getActivity(), permissionTips, new Runnable() {
            @Override
            public void run() {
                // After a 100 ms post, it stamps the same current time on every requested
                // permission, whatever the outcome. It then evaluates the result, and the stamps
                // feed the two-day window next time.
                MainThread2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long nowTime = System.currentTimeMillis();
                        for (String permission : permissions) {
                            saveRequestTime(permission, nowTime);
                        }
                        PermissionFragment.resolveFor(PermissionFragment.this);
                    }
                }, 100L);
            }
        });
    }

    /**
     * True unless the permission library reports the user chose not to be prompted again. The name
     * is used as the "can still ask" signal throughout.
     */
    private static boolean shouldShowRationale(Activity activity, String permission) {
        return !PermissionMaster.createDynamicPermissionMaster().isSelectedNoPrompt(activity, permission);
    }

    /**
     * Like `classifyPermissions`, except a denied permission is requested only when it was never
     * requested before, or when both of these hold: at least `SKIP_INTERVAL_MILLIS` (172,800,000
     * ms) have passed and it is not in the no-prompt state. Denied permissions that are not
     * requested stay in `denied`.
     */
    private static PermissionClassification classifyWithSkipTime(
            Activity activity,
            String[] permissions) {
        PermissionClassification result = new PermissionClassification();

        for (String permission : permissions) {
            boolean granted = PermissionMaster.createDynamicPermissionMaster()
                    .isGranted(activity, permission);
            if (!granted) {
                result.denied.add(permission);
                long lastTime = getLastRequestTime(permission);
                boolean isContainTime = lastTime != -1L;
                // Example: last request 86,400,000 ms ago is less than 172,800,000, so this is
                // false and the permission is not requested. After 3 days it is true.
                boolean isRequestToday = (System.currentTimeMillis() - lastTime) >= SKIP_INTERVAL_MILLIS;
                if (isContainTime) {
                    if (isRequestToday) {
                        if (shouldShowRationale(activity, permission)) {
                            result.toRequest.add(permission);
                        }
                    }
                } else {
                    result.toRequest.add(permission);
                }
            } else {
                result.granted.add(permission);
            }
        }
        return result;
    }

    private static PermissionFragment newInstance(
            boolean isSkipTime,
            String[] permissions,
            LGRequestPermissionCallback callback) {
        final Bundle argument = new Bundle();
        argument.putBoolean(SKIP_TIME_KEY, isSkipTime);
        argument.putStringArray(TARGET_PERMISSIONS_KEY, permissions);
        PermissionFragment permissionFragment = new PermissionFragment();
        permissionFragment.setArguments(argument);
        permissionFragment.setCallback(callback);
        return permissionFragment;
    }

    /**
     * Location, storage and phone-state permissions get their string resources. Any other
     * permission yields null.
     */
    private static String getPermissionTip(String permission) {
        String tips = null;
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission_group.LOCATION:
                tips = ResourceUtils.getString("lg_permission_location_tip");
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                tips = ResourceUtils.getString("lg_permission_external_storage_tip");
                break;
            case Manifest.permission.READ_PHONE_STATE:
                tips = ResourceUtils.getString("lg_permission_phone_state_tip");
                break;
        }
        return tips;
    }

    public static void resolveFor(PermissionFragment target) {
        target.resolvePermissionState();
    }

    private boolean hasTargetPermissions() {
        return targetPermissions != null && targetPermissions.length > 0;
    }

    // 上报定位、存储、电话权限的授权状态
    private void reportAuthorityStatus() {
        // Without an attached activity, nothing is reported.
        if (getActivity() == null) {
            return;
        }

        final boolean isLocationGranted = PermissionMaster.createDynamicPermissionMaster()
                .isGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // Each status is reported as "1" when granted, "2" when denied but it can still ask, and
        // "3" when denied in the no-prompt state.
        if (isLocationGranted) {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit Location GET");
            PageStater.V1.onEvent("system_authority", "location_authorize", "1");
        } else if (shouldShowRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit Location DENY");
            PageStater.V1.onEvent("system_authority", "location_authorize", "2");
        } else {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit Location FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "location_authorize", "3");
        }

        // Storage counts as granted only when both read and write are granted. It counts as "2"
        // only when both can still prompt, so one no-prompt permission makes it "3".
        final boolean withSD = PermissionMaster.createDynamicPermissionMaster()
                .isGranted(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionMaster.createDynamicPermissionMaster()
                        .isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (withSD) {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit SD GET");
            PageStater.V1.onEvent("system_authority", "file_authorize", "1");
        } else if (shouldShowRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) &&
                shouldShowRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit SD DENY");
            PageStater.V1.onEvent("system_authority", "file_authorize", "2");
        } else {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit SD FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "file_authorize", "3");
        }

        final boolean withPhone = PermissionMaster.createDynamicPermissionMaster()
                .isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE);
        if (withPhone) {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit phone GET");
            PageStater.V1.onEvent("system_authority", "device_authorize", "1");
        } else if (shouldShowRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit phone DENY");
            PageStater.V1.onEvent("system_authority", "device_authorize", "2");
        } else {
            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit phone FOREVER DENY");
            PageStater.V1.onEvent("system_authority", "device_authorize", "3");
        }
    }

    public static void deliverResultFromDialog(PermissionFragment target) {
        target.deliverResult();
    }

    /**
     * Decides the next step after the system prompts or a return from settings. Without targets it
     * only delivers.
     */
    private void resolvePermissionState() {
        if (hasTargetPermissions()) {
            if (isSkipTime) {
                boolean needShowDenyTip = false;
                boolean needShowForeverTip = false;
                String[] permissions = targetPermissions;
                // The loop stops at the first permission still not granted, and that permission's
                // state alone picks the dialog. If all are granted, neither flag is set and the
                // result is delivered.
                for (String permission : permissions) {
                    boolean granted = PermissionMaster.createDynamicPermissionMaster()
                            .isGranted(getActivity(), permission);
                    if (!granted) {
                        boolean shouldShow = shouldShowRationale(getActivity(), permission);
                        if (shouldShow) {
                            needShowDenyTip = true;
                        } else {
                            needShowForeverTip = true;
                        }
                        break;
                    }
                }
                if (needShowDenyTip) {
                    if (!hasShownTipView) {
                        LogCoreUtils.logPermission("PermissionFragment permission result show deny dialog");
                        showDenyDialog();
                    } else {
                        LogCoreUtils.logPermission("PermissionFragment permission result skip show deny dialog, " +
                                "hasShowPermissionTipView = true");
                        deliverResult();
                    }
                } else if (needShowForeverTip) {
                    LogCoreUtils.logPermission("PermissionFragment permission result show forever deny dialog");
                    showForeverDenyDialog();
                } else {
                    LogCoreUtils.logPermission("PermissionFragment permission result get permission");
                    deliverResult();
                }
            } else {
                // The time-window path reports the statuses, then decides only on
                // `READ_PHONE_STATE`. A missing activity counts as granted, so it delivers at
                // once.
                reportAuthorityStatus();

                final boolean granted = getActivity() == null || PermissionMaster.createDynamicPermissionMaster()
                        .isGranted(getActivity(), Manifest.permission.READ_PHONE_STATE);
                if (!granted) {
                    final boolean shouldShow = shouldShowRationale(getActivity(), Manifest.permission.READ_PHONE_STATE);
                    if (shouldShow) {
                        if (!hasShownTipView) {
                            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit show deny dialog");
                            showDenyDialog();
                        } else {
                            LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit skip show deny dialog, " +
                                    "hasShowPermissionTipView = true");
                            deliverResult();
                        }
                    } else {
                        LogCoreUtils.logPermission("PermissionFragment permission result TimeLimit show forever deny dialog");
                        showForeverDenyDialog();
                    }
                } else {
                    deliverResult();
                }
            }
        } else {
            deliverResult();
        }
    }

    /**
     * Re-checks the live state of each target permission and then closes the fragment; when there
     * are no targets, only the filtered-out permissions are reported.
     */
    private void deliverResult() {
        LogCoreUtils.logPermission("PermissionFragment permission end");
        // Copies the skipped lists, so they are not changed when the live results are appended.
        List<String> granted = new ArrayList<>(skippedGranted);
        List<String> denied = new ArrayList<>(skippedDenied);
        if (hasTargetPermissions()) {
            for (String permission : targetPermissions) {
                // Each target is checked again at delivery time, so a permission granted through
                // settings is reported as granted.
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }
        this.grantedList = granted;
        this.deniedList = denied;
        if (getCallback() != null) {
            getCallback().onRequestPermissionResult(grantedList, deniedList);
        }
        // Closes the fragment once the callback has run.
        this.back();
    }

    private void showDenyDialog() {
        // Marked before the view check, so even without a content view the next denial delivers
        // instead of retrying.
        hasShownTipView = true;
        if (contentView != null) {
            PageStater.V1.onEvent("device_authority", "forbid_show");
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_request_permission_waring1"));
            allowButton.setText(ResourceUtils.getString("lg_request_permission_allow"));
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageStater.V1.onEvent("device_authority", "click_allow");
                    // Starts another request round, which hides this content first.
                    startRequest();
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageStater.V1.onEvent("device_authority", "click_forbid_one");
                    deliverResultFromDialog(PermissionFragment.this);
                }
            });
        }
    }

    private void showForeverDenyDialog() {
        if (contentView != null) {
            PageStater.V1.onEvent("device_authority", "forbid_never_show");
            contentView.setVisibility(View.VISIBLE);
            warningView.setText(ResourceUtils.getString("lg_request_permission_waring2"));
            allowButton.setText(ResourceUtils.getString("lg_request_permission_go_setting"));
            allowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageStater.V1.onEvent("device_authority", "click_to_setup");
                    // The result comes back through `onActivityResult` with
                    // `REQUEST_CODE_SETTINGS`, and the state is then resolved again.
                    SettingsUtils.Navigator.openAppSettings(PermissionFragment.this, REQUEST_CODE_SETTINGS);
                }
            });
            denyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageStater.V1.onEvent("device_authority", "click_forbid_two");
                    deliverResultFromDialog(PermissionFragment.this);
                }
            });
        }
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_permission";
    }

    private void hideTipView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * Failures are ignored. A missing stamp later reads as -1, so that permission is treated as
     * never requested.
     */
    public void saveRequestTime(String permission, long now) {
        try {
            SpUtils.getInstance("lg_init_config").putLong(permission + "_time", now);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Without a bundle it returns false. Otherwise `targetPermissions` may still be null, which
     * `hasTargetPermissions` handles.
     */
    @Override
    public boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            this.isSkipTime = bundle.getBoolean(SKIP_TIME_KEY, false);
            this.targetPermissions = bundle.getStringArray(TARGET_PERMISSIONS_KEY);
            LogCoreUtils.logPermission("PermissionFragment argument isSkipTime =" + isSkipTime);
            LogCoreUtils.logPermission("PermissionFragment argument permissions =" + Arrays.toString(targetPermissions));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initData() {
        // The first round starts 100 ms after the views are set up. If the content view is absent,
        // no round starts.
        if (contentView != null) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequest();
                }
            }, 100);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        contentView = findViewById("lg_request_permission_content");
        titleView = (TextView) findViewById("lg_request_permission_title");
        warningView = (TextView) findViewById("lg_request_permission_waring");
        allowButton = (TextView) findViewById("lg_request_permission_allow");
        denyButton = (TextView) findViewById("lg_request_permission_deny");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only reach the superclass.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            resolvePermissionState();
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    // 权限申请过程中横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips repeats of the same orientation, so the layout is updated only on a real change.
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        lastOrientation = newConfig.orientation;
        final ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Re-reads the width from the dimension resource, which picks up the value for the new
        // configuration.
        layoutParams.width = ResourceUtils.getDimensionPixelSize("lg_request_permission_container_width");
        contentView.setLayoutParams(layoutParams);
    }
    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    // 分类
    public static class PermissionClassification {
        /**
         * After `startRequestPermission`, `denied` no longer overlaps `toRequest`. The constructor
         * is private, so only the two classify methods create instances.
         */
        public List<String> toRequest = new ArrayList<>();
        public List<String> granted = new ArrayList<>();
        public List<String> denied = new ArrayList<>();

        private PermissionClassification() {
        }
    }

}
