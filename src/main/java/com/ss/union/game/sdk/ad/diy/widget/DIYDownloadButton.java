/*
 * Ties a progress button to one app-download ad. It shows a download, progress, resume or install
 * label, and it starts the download through DiyDownloadManager. The host calls setDownloadContext
 * with an activity and an AdData. Attaching to the window then derives ids from the ad's show URL
 * and title, registers this view as the manager's listener, and restores the current state from
 * stored DownloadInfo. Detaching unregisters the view. Manager callbacks drive the fill and label
 * while the download runs. startDownload asks for storage write permission and, once it is
 * granted, passes the bound ids to the manager.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.ad.diy.permission.DIYAdDownloadPermissionFragment;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;

import ad.download.DiyDownloadManager;
import app.ad.model.AdData;
import app.ad.util.AdLog;
import app.util.NetworkChecker;
import app.util.ToastManager;

import java.util.List;

public class DIYDownloadButton extends LGProgressButton implements DiyDownloadManager.BindListener {

    private Activity activity;
    /**
     * Absolute hash of the show URL. It stays 0 until bindDownload runs, and unbindDownload relies
     * on that.
     */
    private int downloadId;
    /**
     * Absolute hash of the ad title, passed to the manager's download call.
     */
    private int packageNameHash;
    private String downloadUrl;
    private AdData adModel;

    public DIYDownloadButton(Context context) {
        super(context);
        initView(context, null, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * Below 100, the fill grows and a black label shows the number; for example, 42 gives "42%".
     * At 100 or more the button switches to the full white install state.
     */
    private void updateProgress(int progress) {
        if (progress < 100) {
            setProgress(progress);
            setText(progress + "%");
            setTextColor(Color.BLACK);
        } else {
            showInstallText();
        }
    }

    /**
     * Like updateProgress but puts the resume word before the percent. Used for paused and failed
     * downloads.
     */
    private void updateResumeProgress(int progress) {
        if (progress < 100) {
            setProgress(progress);
            setText("继续 " + progress + "%");
            setTextColor(Color.BLACK);
        } else {
            showInstallText();
        }
    }

    /**
     * Runs on attach, so setDownloadContext must be called before the view is attached. Without an
     * activity, model, show URL or title, it returns without binding and the button keeps its
     * look.
     */
    private void bindDownload() {
        if (adModel == null || activity == null || TextUtils.isEmpty(adModel.getShowUrl()) || TextUtils.isEmpty(adModel.getAdTitle())) {
            return;
        }
        downloadUrl = adModel.getShowUrl();
        downloadId = Math.abs(downloadUrl.hashCode());
        packageNameHash = Math.abs(adModel.getAdTitle().hashCode());
        AdLog.log("bindDownload mDownloadId = " + downloadId);

        // Registers this view under downloadId; the manager then delivers the on* callbacks below.
        DiyDownloadManager.getInstance().bind(activity, downloadId, adModel, this);
        DiyDownloadManager.getInstance().setAutoInstall(activity, true);

        // 判断游戏是否已安装
        if (NetworkChecker.isAppInstalled(adModel.getAdTitle())) {
            // 已安装
            showInstalledText();
        } else {
            // Looks up the download by URL to restore state after a reattach. A status that
            // matches no branch leaves the button as it was.
            DownloadInfo info = DiyDownloadManager.getInstance().getDownloadInfo(downloadUrl);
            if (info == null) {
                showDownloadText();
                return;
            }
            if (DownloadStatus.isDownloading(info.getStatus())) {
                // 展示进度
                updateProgress(info.getDownloadProcess());
            } else if (info.getStatus() == DownloadStatus.PAUSED) {
                // 展示可继续文案
                updateResumeProgress(info.getDownloadProcess());
            } else if (info.isDownloaded()) {
                // 等待安装
                showInstallText();
            } else if (DownloadStatus.isFailedStatus(info.getStatus())) {
                // A failed download shows its last percent with the resume label, the same as a
                // paused one.
                updateResumeProgress(info.getDownloadProcess());
            }
        }
    }

    private void unbindDownload() {
        // A value of 0 means bindDownload never reached the manager, so there is nothing to
        // unregister.
        if (downloadId > 0) {
            AdLog.log("unbindDownload mDownloadId = " + downloadId);
            DiyDownloadManager.getInstance().unbind(downloadId, downloadUrl, this);
        }
    }

    private void showDownloadText() {
        setProgress(100);
        setText(getInstallText());
        setTextColor(Color.WHITE);
    }

    private void showInstallText() {
        setProgress(100);
        setText("安装");
        setTextColor(Color.WHITE);
    }

    /**
     * Draws the same full fill and label as showDownloadText.
     */
    private void showInstalledText() {
        setProgress(100);
        setText(getInstallText());
        setTextColor(Color.WHITE);
    }

    private String getInstallText() {
        return "下载";
    }

    public DIYDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public DIYDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }


    /**
     * Bind and unbind are paired with attach and detach, so a reattached view registers again and
     * restores its state.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindDownload();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbindDownload();
    }

    @Override
    public void onIdle() {

    }


    @Override
    public void onDownloadStart(@NonNull DownloadModel model, @Nullable DownloadController controller) {

    }

    @Override
    public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
        updateProgress(percent);
    }


    @Override
    public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
        updateResumeProgress(percent);
    }

    /**
     * Converts bytes to a percent using long arithmetic; for example, 30 of 120 bytes gives 25. If
     * there is no info or either count is zero, the button is left unchanged.
     */
    @Override
    public void onDownloadFailed(DownloadShortInfo shortInfo) {
        if (shortInfo != null && shortInfo.totalBytes > 0 && shortInfo.currentBytes > 0) {
            updateResumeProgress((int) (shortInfo.currentBytes * 100L / shortInfo.totalBytes));
        }
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo shortInfo) {
        // 等待安装
        showInstallText();
    }

    @Override
    public void onInstalled(DownloadShortInfo shortInfo) {
        showInstalledText();
    }

    @Override
    public void onCanceled() {
        showDownloadText();
    }

    /**
     * Stops with a toast when no ad model is set or the app named by the ad title is already
     * installed.
     */
    public void startDownload() {
        if (adModel == null) {
            ToastManager.getInstance().showToast("下载失败，请重试");
            return;
        }
        if (NetworkChecker.isAppInstalled(adModel.getAdTitle())) {
            AdLog.log("DIYDownloadButton has install game");
            ToastManager.getInstance().showToast("您已安装了该游戏，无需重复下载安装");
            return;
        }

        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The callback reads the fields through the static getters when the result arrives, so it
        // uses the ids from the last bindDownload. Before any bind, downloadId is still 0.
        DIYAdDownloadPermissionFragment.requestPermissions(activity, permissions, new LGRequestPermissionCallback() {
            @Override
            public void onRequestPermissionResult(List<String> grantedPermissionsList, List<String> deniedPermissionList) {
                // Exactly one grant is expected because exactly one permission was requested. Any
                // other result is only logged.
                if (grantedPermissionsList != null && grantedPermissionsList.size() == 1) {
                    AdLog.log("DIYDownloadButton has get permission");
                    DiyDownloadManager.getInstance().download(
                            getActivity(DIYDownloadButton.this),
                            getDownloadId(DIYDownloadButton.this),
                            getPackageNameHash(DIYDownloadButton.this),
                            0, 0, "",
                            getAdModel(DIYDownloadButton.this).getAdTitle()
                    );
                } else {
                    AdLog.log("DIYDownloadButton has not get permission");
                }
            }
        });
    }

    /**
     * Only stores the pair, and binding happens in onAttachedToWindow. A context set after attach
     * is therefore not bound until the next attach. Passing the same model again returns early and
     * also keeps the old activity.
     */
    public void setDownloadContext(Activity activity, AdData adModel) {
        if (this.adModel == adModel) {
            return;
        }
        this.activity = activity;
        this.adModel = adModel;
    }

    /**
     * Static accessors that the permission callback in startDownload uses.
     */
    public static Activity getActivity(DIYDownloadButton button) {
        return button.activity;
    }

    public static int getDownloadId(DIYDownloadButton button) {
        return button.downloadId;
    }

    public static AdData getAdModel(DIYDownloadButton button) {
        return button.adModel;
    }

    public static int getPackageNameHash(DIYDownloadButton button) {
        return button.packageNameHash;
    }
}
