/*
 * Supplies the single checks that ActionDecisionImpl combines, each reading state from the shared
 * CommonDownloadHandler and its DownloadHelper. The handler and helper are held, not copied, so
 * each answer reflects their state at call time.
 */
package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.ActionUnitDecisionApi;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;

public class ActionUnitDecisionImpl implements ActionUnitDecisionApi {

    public CommonDownloadHandler handler;
    public DownloadHelper helper;
    public int actionType;

    /**
     * Building an instance has a side effect: the helper's ad id is set to the handler's current
     * id before any check runs.
     */
    public ActionUnitDecisionImpl(CommonDownloadHandler handler, int actionType) {
        this.handler = handler;
        this.helper = handler.mHelper;
        this.actionType = actionType;
        helper.setAdId(handler.mCurrentId);
    }

    @Override
    public boolean unitShouldAppLink() {
        return ToolUtils.isInstalledApp(helper.box.model);
    }

    @Override
    public boolean unitShouldBeginDownload() {
        return handler.needBeginDownload();
    }

    @Override
    public boolean unitShouldContinueDownload() {
        // With no DownloadInfo there is no task to resume, so the answer is false; only a PAUSED
        // status yields true.
        DownloadInfo downloadInfo = handler.mDownloadInfo;
        if (downloadInfo == null) {
            return false;
        }
        return downloadInfo.getStatus() == DownloadStatus.PAUSED;
    }

    @Override
    public boolean unitShouldInstallApp() {
        return helper.shouldStartInstallView(handler.mDownloadInfo);
    }

    @Override
    public boolean unitShouldOpenMarket() {
        return helper.shouldOpenMarket(actionType);
    }

    @Override
    public boolean unitShouldOpenWeb() {
        // Web opening is only considered for actionType 2, and the helper also weighs whether the
        // handler is in its normal scene.
        return actionType == 2 && helper.shouldOpenWeb(handler.mIsNormalScene);
    }

    @Override
    public boolean unitShouldPauseDownload() {
        // Like the continue check, a missing task never pauses.
        DownloadInfo downloadInfo = handler.mDownloadInfo;
        if (downloadInfo == null) {
            return false;
        }
        return ReverseWifiHelper.willPause(downloadInfo.getStatus());
    }
}
