/*
 * Tries to open an ad's quick app by URL and then waits for AppLinkMonitor to report whether it
 * opened, sending success or failure events through AdEventHandler. A result check carries a
 * message code (4, 5 or 7) that picks what happens on failure: retrying a button or item click on
 * the handler, or running an error runnable stored at bind time. Those runnables live in a map
 * keyed by download id and are removed when the result arrives or on unbind.
 */
package com.ss.android.downloadlib.addownload;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadDispatcher;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.applink.AppLinkEventCallback;
import com.ss.android.downloadlib.applink.AppLinkMonitor;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.downloadlib.utils.TLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;

import java.util.concurrent.ConcurrentHashMap;

public class AdQuickAppManager {

    private static volatile AdQuickAppManager sInstance = null;

    private static String TAG = "AdQuickAppManager";

    public static final long DEFAULT_QUICK_APP_CHECK_TIME = 1200L;

    /**
     * Maps download id to the error runnable given to bindQuickApp; a second bind with the same id
     * replaces the earlier runnable.
     */
    private ConcurrentHashMap<Long, Runnable> mQuickAppRunnableMap = null;


    public AdQuickAppManager() {
        mQuickAppRunnableMap = new ConcurrentHashMap<>();
    }

    /**
     * Lazy singleton with double-checked locking; the volatile field lets other threads see the
     * fully built instance.
     */
    public static AdQuickAppManager getsInstance() {
        if (sInstance == null) {
            synchronized (AdQuickAppManager.class) {
                if (sInstance == null) {
                    sInstance = new AdQuickAppManager();
                }
            }
        }
        return sInstance;
    }

    public static boolean isDownloadTaskClean(DownloadInfo info) {
        // An idle task has not started and a canceled one was removed
        if (info == null || info.getStatus() == DownloadStatus.IDLE || info.getStatus() == DownloadStatus.CANCELED) {
            return true;
        }
        return false;
    }


    /**
     * Success also notifies the global open-app listener, with null arguments and type 3.
     */
    private void sendQuickAppEvent(long id, boolean isSuccess, int funnelType) {
        AdEventHandler.getInstance().sendQuickAppEvent(id, isSuccess, funnelType);
        if (isSuccess) {
            GlobalInfo.getOpenAppListener().onOpenApp(null, null, null, null, null, 3);
        }
    }

    /**
     * Binding happens only when the model carries a non-empty quick-open URL. The open is
     * attempted first, then the model, event config and a default controller are registered under
     * its id, and then the result check with code 7 is started.
     */
    public void bindQuickApp(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, Runnable metaErrorRunnable) {
        TLogger.v(TAG, "bindQuickApp start", null);
        if (downloadModel != null && downloadModel.getQuickAppModel() != null && !TextUtils.isEmpty(downloadModel.getQuickAppModel().getQuickOpenUrl())) {
            OpenAppUtils.tryOpenByQuickAppUrl(GlobalInfo.getContext(), downloadModel.getQuickAppModel().getQuickOpenUrl());
            TLogger.v(TAG, "bindQuickApp next", null);
            mQuickAppRunnableMap.put(Long.valueOf(downloadModel.getId()), metaErrorRunnable);

            ModelManager.getInstance().addDownloadModel(downloadModel, 0);
            ModelManager.getInstance().addDownloadEventConfig(downloadModel.getId(), downloadEventConfig);
            ModelManager.getInstance().addDownloadController(downloadModel.getId(), new AdDownloadController.Builder().build());

            check(null, 7, downloadModel);
        }
    }

    /**
     * The callback fires after the delay from getQuickAppCheckTime and forwards the result along
     * with the original handler and message code.
     */
    public void check(final CommonDownloadHandler handler, final int msgWhat, final DownloadModel downloadModel) {
        AppLinkMonitor.getInstance().checkAppLinkResult(new AppLinkEventCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                checkResult(handler, isSuccess, msgWhat, downloadModel);
            }
        }, getQuickAppCheckTime());
    }

    /**
     * Sets funnel type 3 on ad models. For codes 4 and 5 a failure falls back to the handler's
     * click path with false; code 7 never uses the handler, so bindQuickApp can pass null.
     */
    public void checkResult(CommonDownloadHandler handler, boolean isSuccess, int msgWhat, final DownloadModel downloadModel) {
        if (downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) downloadModel).setFunnelType(3);
        }
        long downloadId = downloadModel.getId();
        // 4: button click check, 5: item click check, 7: quick app bind check
        switch (msgWhat) {
            case 4: {
                if (!isSuccess) {
                    sendQuickAppEvent(downloadId, false, 2);
                    handler.tryPerformButtonClick(false);
                }else{
                    sendQuickAppEvent(downloadId, true, 2);
                }
                break;
            }
            case 5: {
                if (!isSuccess) {
                    sendQuickAppEvent(downloadId, false, 1);
                    handler.tryPerformItemClick(false);
                }else{
                    sendQuickAppEvent(downloadId, true, 1);
                }
                break;
            }
            case 7: {
                // The runnable is removed on success as well, so each bind's entry is used at most
                // once.
                final Runnable errorRunnable = mQuickAppRunnableMap.remove(Long.valueOf(downloadId));
                if(isSuccess){
                    AdEventHandler.getInstance().sendClickEvent(downloadId, 1);
                    sendQuickAppEvent(downloadId, true, 1);
                }else{
                    if(errorRunnable != null){
                        // Posted to the main handler, so the error runnable runs on the main
                        // thread rather than in the callback.
                        DownloadDispatcher.getInstance().getMainHandler().post(errorRunnable);
                    }
                    sendQuickAppEvent(downloadId, false, 1);
                }
                break;
            }
        }
    }

    /**
     * Read from download settings each time, falling back to 1200 when "quick_app_check_internal"
     * is absent.
     */
    public long getQuickAppCheckTime() {
        return GlobalInfo.getDownloadSettings().optLong("quick_app_check_internal", DEFAULT_QUICK_APP_CHECK_TIME);
    }

    public void unBindQuickApp(final long downloadId) {
        TLogger.v(TAG, "unBindQuickApp start", null);
        TLogger.v(TAG, "unBindQuickApp next", null);
        // Dropping the entry means a later code-7 failure for this id finds no runnable and only
        // sends the failure event.
        if (mQuickAppRunnableMap != null) {
            mQuickAppRunnableMap.remove(Long.valueOf(downloadId));
        }
    }
}
