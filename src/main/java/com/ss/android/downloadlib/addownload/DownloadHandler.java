/*
 * Declares a handler contract that is configured through setters, then driven by bind, download,
 * cancel and unbind calls, and queried for its task key, ad id, last work time and download state.
 * Listener registration and unbinding both take an int key named hashCode.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

import org.json.JSONObject;

/**
 * 封装点击，点击事件，点击状态更新等功能
 */
public interface DownloadHandler {

    /**
     * Each setter up to setDownloadTaskKey returns a DownloadHandler, so configuration calls can
     * be chained.
     */
    DownloadHandler setContext(Context context);

    DownloadHandler setModelId(long modelId);

    DownloadHandler setDownloadEventConfig(DownloadEventConfig eventConfig);

    DownloadHandler setDownloadController(DownloadController downloadController);

    DownloadHandler setDownloadModel(DownloadModel downloadModel, int orientation);

    DownloadHandler setDownloadButtonClickListener(IDownloadButtonClickListener downloadButtonClickListener);

    DownloadHandler setOnItemClickListener(OnItemClickListener onItemClickListener);

    /**
     * The int key here matches the parameter that onUnbind takes, letting a caller pair a
     * listener's registration with its removal.
     */
    DownloadHandler addStatusChangeListener(int hashCode, DownloadStatusChangeListener statusChangeListener);

    DownloadHandler setDownloadTaskKey(String downlaoderKey);

    boolean isBind();

    void onBind();

    void setDownloadExtra(JSONObject jsonObject);

    /**
     * Unlike onBind, this reports a boolean result to the caller.
     */
    boolean onUnbind(int hashCode);

    void handleDownload(int position);

    void cancelDownload(boolean isCancel);

    void resetHandlerInfo();

    long getLastWorkTime();

    String getDownloadTaskKey();

    long getDownloadAdId();



    boolean isSupportSilentDownload();

    boolean isDownloadStarted();

}
