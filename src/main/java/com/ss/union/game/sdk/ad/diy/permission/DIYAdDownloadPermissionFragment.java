/*
 * Asks the user for the permissions an ad download needs. requestPermissions first splits the list
 * into granted and not granted; if all are already granted, the callback fires at once, and
 * otherwise the fragment is opened as a dialog holding only the missing ones. After a short delay
 * the fragment hands the missing permissions to the permission requester, then checks the first
 * one still not granted. It shows a retry prompt if the system can still ask for it, or a
 * go-to-settings prompt if it cannot. Every path ends in notifyCallback, which re-reads the grant
 * state of each permission, reports it, and closes the fragment.
 */
package com.ss.union.game.sdk.ad.diy.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.permission.PermissionMaster;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import app.ad.util.AdLog;
import app.dialog.DialogBuilder;
import app.mvp.BasePresenter;
import permission.PermissionManager;
import permission.model.PermissionTip;
import app.util.ActivityUtils;
import app.shared.game.sdk.core.common.util.AppSettingUtils;
import app.util.MainThread2;
import app.util.ResourceUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

/**
 * 请求广告下载所需权限的fragment
 */

public class DIYAdDownloadPermissionFragment extends BaseFragment<LGRequestPermissionCallback, BasePresenter> {
    /**
     * Bundle key that carries the missing permissions from newInstance to initArgument.
     */
    private final static String KEY_TARGET_PERMISSION = "key_target_permission";
    /**
     * Matches the settings round trip in onActivityResult so only that result triggers a recheck.
     */
    private final static int REQUEST_CODE_SETTINGS = 10010;
    /**
     * Only the permissions that were not granted when the dialog was created, never the caller's
     * full list.
     */
    private String[] mPermissions;

    private View mContentView;
    private TextView mTitleView;
    private TextView mWarningView;
    private TextView mAllowButton;
    private TextView mDenyButton;

    /**
     * Example: for READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE with only storage granted, denied
     * and toRequest are both [READ_PHONE_STATE] and granted is [WRITE_EXTERNAL_STORAGE].
     */
    private static PermissionCheckResult checkPermissions(Activity activity, String[] permissions) {
        PermissionCheckResult result = new PermissionCheckResult();

        for (String permission : permissions) {
            // A permission goes into both denied and toRequest, so the two lists always hold the
            // same entries.
            if (!PermissionMaster.createDynamicPermissionMaster().isGranted(activity, permission)) {
                result.denied.add(permission);
                result.toRequest.add(permission);
            } else {
                result.granted.add(permission);
            }
        }

        return result;
    }

    /**
     * Permissions go through the arguments bundle, but the callback is set on the instance
     * directly.
     */
    private static DIYAdDownloadPermissionFragment newInstance(String[] permissions, LGRequestPermissionCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_TARGET_PERMISSION, permissions);

        DIYAdDownloadPermissionFragment fragment = new DIYAdDownloadPermissionFragment();
        fragment.setArguments(bundle);
        fragment.setCallback(callback);

        return fragment;
    }


    /**
     * 获取权限的提示内容
     */
    private static String getPermissionTip(String permission) {
        // The two location permissions and the location group share one tip, as do read and write
        // storage.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case "android.permission-group.LOCATION":
                return ResourceUtils.getString("lg_permission_location_tip");
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return ResourceUtils.getString("lg_permission_external_storage_tip");
            case Manifest.permission.READ_PHONE_STATE:
                return ResourceUtils.getString("lg_permission_phone_state_tip");
        }

        // Any other permission gets no tip text, and the PermissionTip built from it carries null.
        return null;
    }

    /**
     * 开始请求权限
     */
    private void startRequest() {
        // Hides any deny or settings prompt left from an earlier round, so only the system request
        // is visible while it runs.
        hideContent();

        // With no permissions there is nothing to ask, and the callback fires with two empty
        // lists.
        if (hasPermissions()) {
            showPermissionTips(mPermissions);
        } else {
            notifyCallback();
        }
    }

    /**
     * 请求权限, 如果权限都已经申请过, 则直接回调
     *
     * @param activity    宿主的activity, 用来判断是否有权限, 传null时使用当前顶层activity
     * @param permissions 请求的权限列表
     * @param callback    权限结果回调
     */
    public static void requestPermissions(Activity activity, String[] permissions, LGRequestPermissionCallback callback) {
        // When no activity is given, the topmost one is used as the host for the permission
        // checks.
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }

        // With no activity at all nothing can be checked, so every requested permission is
        // reported as denied and nothing as granted.
        if (activity == null) {
            AdLog.log("DIYAdDownloadPermissionFragment request permission fail, param is error");

            if (callback != null) {
                callback.onRequestPermissionResult(new ArrayList<String>(),
                        permissions == null ? new ArrayList<String>() : Arrays.asList(permissions));
            }

            return;
        }

        // A null or empty list is reported right away; a null list gives two empty lists.
        if (permissions == null || permissions.length <= 0) {
            AdLog.log("DIYAdDownloadPermissionFragment request permission fail, param is error");

            if (callback != null) {
                callback.onRequestPermissionResult(new ArrayList<String>(),
                        permissions == null ? new ArrayList<String>() : Arrays.asList(permissions));
            }

            return;
        }

        //验证是否所有权限都已经请求过
        PermissionCheckResult result = checkPermissions(activity, permissions);

        // Only the missing permissions are passed on, so the dialog never asks again for ones
        // already held.
        if (result.toRequest.size() > 0) {
            AdLog.log("DIYAdDownloadPermissionFragment start request permission");
            String[] needRequestPermission = result.toRequest.toArray(new String[result.toRequest.size()]);
            //有权限需要申请, 以无动画的弹窗展示申请界面
            new DialogBuilder(newInstance(needRequestPermission, callback))
                    .setAnimation(DialogBuilder.AnimationType.NONE)
                    .show();
        } else {
            AdLog.log("DIYAdDownloadPermissionFragment all permission has got");
            //所有权限都申请过了
            if (callback != null) {
                // This branch is reached only when nothing is missing, so denied is empty here.
                callback.onRequestPermissionResult(result.granted, result.denied);
            }
        }
    }

    /**
     * 开始或继续授权, 在初始化和点击允许按钮时调用
     */
    public static void continueRequest(DIYAdDownloadPermissionFragment fragment) {
        // Entry point for both the first request from initData and a retry from the Allow button.
        fragment.startRequest();
    }

    /**
     * 显示权限提示并开始申请
     */
    private void showPermissionTips(String[] permissions) {
        // Builds one tip entry per permission in array order, and the queue is handed to the
        // requester in that order.
        final Queue<PermissionTip> tipQueue = new ArrayDeque<>();

        for (String permission : permissions) {
            PermissionTip tip = new PermissionTip();
            tip.permissionName = permission;
            tip.tips = getPermissionTip(permission);
            tipQueue.add(tip);
        }
        Activity activity = getActivity();
        // The runnable runs when the requester finishes; a further 100 ms delay comes before the
        // grant state is read again.
        PermissionManager.getRequester().request(activity, tipQueue, new Runnable() {
            @Override
            public void run() {
                //延迟后重新检测权限
                MainThread2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recheckPermissions(DIYAdDownloadPermissionFragment.this);
                    }
                }, 100);
            }
        });
    }

    /**
     * 权限是否还能通过系统弹窗申请
     */
    private static boolean shouldShowRationale(Activity activity, String permission) {
        // True while the system dialog can still be shown for this permission, false once the user
        // has chosen not to be asked again.
        return !PermissionMaster.createDynamicPermissionMaster().isSelectedNoPrompt(activity, permission);
    }

    /**
     * 重新检测权限
     */
    public static void recheckPermissions(DIYAdDownloadPermissionFragment fragment) {
        // Shared by the delayed check after a request, which calls this static form; the settings
        // return calls onPermissionsChecked directly.
        fragment.onPermissionsChecked();
    }

    private boolean hasPermissions() {
        return mPermissions != null && mPermissions.length > 0;
    }

    /**
     * 权限申请结束
     */
    private void onPermissionsChecked() {
        // Without permissions there is nothing to inspect, so this reports straight away.
        if (!hasPermissions()) {
            notifyCallback();
        } else {
            boolean hasDenyPermission = false;
            boolean hasForeverDenyPermission = false;

            //只看第一个未通过的权限
            for (String permission : mPermissions) {
                // Granted permissions are skipped, so the loop stops at the first one still
                // missing and only that one picks the prompt.
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                    //通过
                    continue;
                }

                //是否能弹框授权, 不然就只能去设置
                if (shouldShowRationale(getActivity(), permission)) {
                    //当前权限能弹窗
                    hasDenyPermission = true;
                } else {
                    //当前权限不能弹窗
                    hasForeverDenyPermission = true;
                }
                // Exactly one of the two flags is set when the loop breaks; if every permission is
                // granted, neither is set.
                break;
            }

            // Example: for [READ_PHONE_STATE, ACCESS_FINE_LOCATION], where phone state is granted
            // and location was refused but can still be asked for, the retry prompt is shown.
            if (hasDenyPermission) {
                //未通过的权限能弹窗, 展示可以再次申请的提示
                AdLog.log("DIYAdDownloadPermissionFragment showDenyDialog");
                showDenyDialog();
            } else if (hasForeverDenyPermission) {
                //展示没办法弹窗的权限, 只能去设置
                AdLog.log("DIYAdDownloadPermissionFragment showForeverDenyDialog");
                showForeverDenyDialog();
            } else {
                //权限都已通过, 回调
                AdLog.log("DIYAdDownloadPermissionFragment request success");
                notifyCallback();
            }
        }
    }

    /**
     * 不再请求权限, 通知回调
     */
    public static void finishRequestFrom(DIYAdDownloadPermissionFragment fragment) {
        fragment.notifyCallback();
    }

    /**
     * The lists are rebuilt from the current grant state rather than from earlier checks, so the
     * report reflects any changes made in the system dialog or in settings.
     */
    private void notifyCallback() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();

        if (hasPermissions()) {

            for (String permission : mPermissions) {
                if (PermissionMaster.createDynamicPermissionMaster().isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
        }

        // back() runs even when there is no callback, so the fragment always closes once a result
        // is decided.
        if (getCallback() != null) {
            getCallback().onRequestPermissionResult(granted, denied);
        }

        back();
    }

    /**
     * Skipped when the views were never bound; the fragment then stays hidden with no way for the
     * user to answer.
     */
    private void showDenyDialog() {
        if (mContentView == null) {
            return;
        }

        mContentView.setVisibility(View.VISIBLE);
        mWarningView.setText(ResourceUtils.getString("lg_diy_ad_download_permission_waring1"));
        mAllowButton.setText(ResourceUtils.getString("lg_diy_ad_download_permission_allow"));

        // Allow starts another full request round for the same permissions.
        mAllowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueRequest(DIYAdDownloadPermissionFragment.this);
            }
        });

        // Deny stops asking and reports whatever is granted at that moment.
        mDenyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRequestFrom(DIYAdDownloadPermissionFragment.this);
            }
        });
    }


    /**
     * 展示没办法弹窗的权限, 只能去设置
     */
    private void showForeverDenyDialog() {
        // Same guard as the retry prompt; this version is used when the system dialog can no
        // longer be shown.
        if (mContentView == null) {
            return;
        }

        mContentView.setVisibility(View.VISIBLE);
        mWarningView.setText(ResourceUtils.getString("lg_diy_ad_download_permission_waring2"));
        mAllowButton.setText(ResourceUtils.getString("lg_diy_ad_download_permission_go_setting"));

        // Opens the app's settings page for a result; returning from it triggers onActivityResult
        // and another check.
        mAllowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转去设置
                AppSettingUtils.SettingPage.openSettingForResult(DIYAdDownloadPermissionFragment.this, REQUEST_CODE_SETTINGS);
            }
        });

        mDenyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishRequestFrom(DIYAdDownloadPermissionFragment.this);
            }
        });
    }

    /**
     * Only the visibility changes; text and click listeners stay until a prompt sets them again.
     */
    private void hideContent() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the bundle has no permission list or an empty one.
     */
    @Override
    public boolean initArgument(Bundle arguments) {
        if (arguments != null) {
            mPermissions = arguments.getStringArray(KEY_TARGET_PERMISSION);
        }

        return mPermissions != null && mPermissions.length > 0;
    }

    @Override
    public void initData() {
        // The request is started only once the content view exists, and it is posted 100 ms later
        // rather than run straight away.
        if (mContentView != null) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    continueRequest(DIYAdDownloadPermissionFragment.this);
                }
            }, 100);
        }
    }

    @Override
    public void initView() {
        // The content view wraps the whole prompt; the prompt methods show it and hideContent
        // hides it.
        mContentView = findViewById("lg_diy_ad_download_permission_content");
        mTitleView = (TextView) findViewById("lg_diy_ad_download_permission_title");
        mWarningView = (TextView) findViewById("lg_diy_ad_download_permission_waring");
        mAllowButton = (TextView) findViewById("lg_diy_ad_download_permission_allow");
        mDenyButton = (TextView) findViewById("lg_diy_ad_download_permission_deny");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public String getLayoutId() {
        return "lg_diy_ad_fragment_download_permission";
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes pass through to the base class untouched.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            //从设置中返回了, 再检测一次权限
            onPermissionsChecked();
        }
    }

    /**
     * Holds the three lists filled by checkPermissions; the private constructor means only this
     * class creates it.
     */
    public static class PermissionCheckResult {
        public List<String> toRequest = new ArrayList<>();
        public List<String> granted = new ArrayList<>();
        public List<String> denied = new ArrayList<>();

        private PermissionCheckResult() {
        }
    }
}
