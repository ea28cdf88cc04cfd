// Stand-in for the downloader library's web-page download entry (com.ss.android.downloadlib, not served): downloads started from an ad's landing page go through the dispatcher.
package com.ss.android.downloadlib;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;
import com.ss.android.downloadlib.utils.OpenAppUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;

import org.json.JSONObject;

public class AdWebViewDownloadManagerImpl implements AdWebViewDownloadManager {
    private static final AdWebViewDownloadManagerImpl INSTANCE = new AdWebViewDownloadManagerImpl();

    public static AdWebViewDownloadManagerImpl inst() {
        return INSTANCE;
    }

    @Override
    public Dialog tryStartDownload(Context context, String url, boolean autoOpen, DownloadModel model, DownloadEventConfig eventConfig,
                                   DownloadController controller, DownloadStatusChangeListener listener, int urlInfoType) {
        return tryStartDownload(context, url, autoOpen, model, eventConfig, controller, listener, urlInfoType, false, null);
    }

    @Override
    public Dialog tryStartDownload(Context context, String url, boolean autoOpen, DownloadModel model, DownloadEventConfig eventConfig,
                                   DownloadController controller, DownloadStatusChangeListener listener, int urlInfoType,
                                   IDownloadButtonClickListener clickListener) {
        return tryStartDownload(context, url, autoOpen, model, eventConfig, controller, listener, urlInfoType, false, clickListener);
    }

    @Override
    public Dialog tryStartDownload(Context context, String url, boolean autoOpen, DownloadModel model,
                                   DownloadStatusChangeListener listener, int urlInfoType) {
        return tryStartDownload(context, url, autoOpen, model, null, null, listener, urlInfoType, false, null);
    }

    @Override
    public Dialog tryStartDownload(Context context, String url, boolean autoOpen, DownloadModel model, DownloadEventConfig eventConfig,
                                   DownloadController controller, DownloadStatusChangeListener listener, int urlInfoType, boolean forceDownload) {
        return tryStartDownload(context, url, autoOpen, model, eventConfig, controller, listener, urlInfoType, forceDownload, null);
    }

    /** Binds the listener to the model's url and clicks its download button; no dialog is shown. */
    @Override
    public Dialog tryStartDownload(Context context, String url, boolean autoOpen, DownloadModel model, DownloadEventConfig eventConfig,
                                   DownloadController controller, DownloadStatusChangeListener listener, int urlInfoType,
                                   boolean forceDownload, IDownloadButtonClickListener clickListener) {
        if (model == null) {
            return null;
        }
        int token = listener == null ? 0 : listener.hashCode();
        DownloadDispatcher.getInstance().bind(context, token, listener, model);
        DownloadDispatcher.getInstance().action(model.getDownloadUrl(), model.getId(), 2, eventConfig, controller, clickListener);
        return null;
    }

    @Override
    public boolean tryOpenMarket(Context context, Uri localUri, DownloadModel model) {
        return tryOpenMarket(context, localUri, model, null, null, null);
    }

    @Override
    public boolean tryOpenMarket(Context context, Uri localUri, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        return tryOpenMarket(context, localUri, model, eventConfig, controller, null);
    }

    @Override
    public boolean tryOpenMarket(Context context, Uri localUri, DownloadModel model, DownloadEventConfig eventConfig,
                                 DownloadController controller, IDownloadButtonClickListener listener) {
        if (model == null) {
            return false;
        }
        ModelBox box = new ModelBox(model.getId(), model, eventConfig, controller);
        String packageName = localUri != null && localUri.getQueryParameter("id") != null ? localUri.getQueryParameter("id") : model.getPackageName();
        return OpenAppUtils.tryOpenMarket(context, box, packageName).getType() == OpenAppResult.TYPE_MARKET_SUCCESS;
    }

    @Override
    public boolean bind(Context context, long downloadId, String url, DownloadStatusChangeListener listener, int urlInfoType) {
        DownloadModel model = ModelManager.getInstance().getDownloadModel(downloadId);
        if (model == null) {
            return false;
        }
        DownloadDispatcher.getInstance().bind(context, listener == null ? 0 : listener.hashCode(), listener, model);
        return true;
    }

    @Override
    public boolean unbind(long downloadId, int id) {
        DownloadModel model = ModelManager.getInstance().getDownloadModel(downloadId);
        if (model == null) {
            return false;
        }
        DownloadDispatcher.getInstance().unbind(model.getDownloadUrl(), id);
        return true;
    }

    @Override
    public void action(long downloadId) {
        action(downloadId, null, null, null);
    }

    @Override
    public boolean isDownloadInfoExisted(long downloadId) {
        DownloadModel model = ModelManager.getInstance().getDownloadModel(downloadId);
        return model != null && AppDownloader.getInstance().getAppDownloadInfo(GlobalInfo.getContext(), model.getDownloadUrl()) != null;
    }

    @Override
    public void action(long downloadId, DownloadEventConfig eventConfig, DownloadController controller, JSONObject param) {
        DownloadModel model = ModelManager.getInstance().getDownloadModel(downloadId);
        if (model != null) {
            DownloadDispatcher.getInstance().action(model.getDownloadUrl(), downloadId, 2, eventConfig, controller, param);
        }
    }

    @Override
    public void action(long downloadId, DownloadEventConfig eventConfig, DownloadController controller) {
        action(downloadId, eventConfig, controller, null);
    }
}
