/*
 * Declares the downloader's public surface. The action overloads start an operation on a model
 * identified by a path and an id. Around them sit a decision query, cancel, bind and unbind for
 * status listeners, completion listeners, state lookups and accessors for configuration and
 * ad-related handlers. Most methods are marked MainThread, so callers are expected to invoke them
 * from the UI thread. The action overloads differ only in which optional event config, controller,
 * model, listeners or JSON extra they pass along.
 */
package com.ss.android.download.api;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

/**
 * 下载器
 */
public interface ITTDownloader {

    /**
     * Older form keyed by a single action string and a needCas flag; prefer the overloads taking a
     * path and model id.
     */
    @Deprecated
    @MainThread
    void action(String action, int needCas, DownloadEventConfig downloadEventConfig);

    @MainThread
    void action(String uniPath, long modelId, int action);

    @MainThread
    void action(String uniPath, long modelId, int action, DownloadEventConfig downloadEventConfig, DownloadController downloadController);


    @MainThread
    void action(String uniPath, long modelId, int action, DownloadEventConfig downloadEventConfig, DownloadController downloadController, DownloadModel downloadModel);

    @MainThread
    void action(String uniPath, long modelId, int action, DownloadEventConfig downloadEventConfig, DownloadController downloadController, IDownloadButtonClickListener clickButtonListener);

    @MainThread
    void action(String uniPath, long modelId, int action, DownloadEventConfig downloadEventConfig, DownloadController downloadController, OnItemClickListener clickMenuItemListener, IDownloadButtonClickListener clickButtonListener);

    @MainThread
    void action(String uniPath, long modelId, int action, DownloadEventConfig downloadEventConfig, DownloadController downloadController, JSONObject jsonObject);

    /**
     * May return null, so callers must check the result before asking it for a decision.
     */
    @Nullable
    ActionDecisionApi getActionDecision(String uniPath, long modelId, int action, DownloadEventConfig downloadEventConfig, DownloadController downloadController);

    @MainThread
    void cancel(String action);

    @MainThread
    void cancel(String action, boolean andMd5Check);

    /**
     * Attaches a status listener for the given id and model; pair each bind with unbind so the
     * listener is released.
     */
    @MainThread
    void bind(int id, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel);

    @MainThread
    void bind(Context context, int id, DownloadStatusChangeListener downloadStatusChangeListener, DownloadModel downloadModel);

    /**
     * Detaches by union key and id rather than by listener, so the same key and id used for the
     * bound model must be passed.
     */
    @MainThread
    void unbind(String unionKey, int id);

    boolean isStarted(String downloadUrl);

    /**
     * Added and removed listeners are matched by the same instance.
     */
    void addDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener);

    void removeDownloadCompletedListener(DownloadCompletedListener downloadCompletedListener);

    DownloadConfigure getDownloadConfigure();

    DownloadInfo getDownloadInfo(String action);

    DownloadInfo getDownloadInfo(String action, String url);

    AdDownloadCompletedEventHandler getAdDownloadCompletedEventHandler();

    AdWebViewDownloadManager getAdWebViewDownloadManager();
}
