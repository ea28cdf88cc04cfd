// Stand-in for the downloader library's per-handler decisions (com.ss.android.downloadlib, not served): whether to install, open a market or the web page, and its static helpers.
package com.ss.android.downloadlib.addownload;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListenerForInstall;
import com.ss.android.download.api.model.ComplianceDataItem;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.compliance.ComplianceResult;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadHelper {
    public ModelBox box = new ModelBox();

    public void setAdId(long id) {
        box = ModelManager.getInstance().getModelBox(id);
    }

    /** A finished, existing APK whose app is not installed yet. */
    public boolean shouldStartInstallView(DownloadInfo info) {
        return info != null && info.getStatus() == DownloadStatus.SUCCESSED && info.isDownloaded()
                && !ToolUtils.isInstalledApp(box.model);
    }

    /** Only a click on the button (action 2) of a market-download ad opens the market. */
    public boolean shouldOpenMarket(int actionType) {
        return actionType == 2 && isMarketDownloadAd(box.model, box.controller, box.complianceDataItem);
    }

    /** Outside a bound button, a click with a web page opens the page instead of downloading. */
    public boolean shouldOpenWeb(boolean normalScene) {
        return !normalScene && !TextUtils.isEmpty(box.getWebUrl());
    }

    public static boolean canOpenMarketJudgeByServer(ComplianceResult result) {
        return result != null && result.getCode() == 0 && result.getDownloadPermit() == 2;
    }

    public static boolean isMarketDownloadAd(DownloadModel model, DownloadController controller, ComplianceDataItem item) {
        if (model == null || TextUtils.isEmpty(model.getPackageName())) {
            return false;
        }
        if (item == null && !TextUtils.isEmpty(model.getComplianceData())) {
            item = new ComplianceDataItem(model.getComplianceData());
        }
        return item != null && item.getMarketDownload() == 1;
    }

    public static void setPackageName(ModelBox box, String packageName) {
        if (box == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        if (box.model instanceof AdDownloadModel) {
            ((AdDownloadModel) box.model).setPackageName(packageName);
        }
        ModelManager.getInstance().correctModelsPkgName(box.getDownloadUrl(), packageName);
        ModelManager.getInstance().correctNativeModelsPkgName(box.getDownloadUrl(), packageName);
    }

    public static List<DownloadStatusChangeListenerForInstall> getDownloadStatusChangeListenerForInstalls(Map<Integer, Object> listeners) {
        List<DownloadStatusChangeListenerForInstall> result = new ArrayList<>();
        if (listeners == null) {
            return result;
        }
        for (Object value : listeners.values()) {
            if (value instanceof SoftReference) {
                value = ((SoftReference<?>) value).get();
            }
            if (value instanceof DownloadStatusChangeListenerForInstall) {
                result.add((DownloadStatusChangeListenerForInstall) value);
            }
        }
        return result;
    }
}
