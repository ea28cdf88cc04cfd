/*
 * Declares, without implementation, five tryStartDownload overloads that return a Dialog, three
 * tryOpenMarket overloads that take a local Uri, bind and unbind, an existence check, and three
 * action overloads. Overloads with the same name differ only in which optional arguments they
 * take, and those keep the same relative order. All calls after bind are keyed by a long download
 * id.
 */
package com.ss.android.downloadad.api;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

import org.json.JSONObject;

public interface AdWebViewDownloadManager {

    /**
     * Takes the download model, event config, controller, status listener and an int urlInfoType,
     * and returns a Dialog.
     */
    Dialog tryStartDownload(Context context,
                                                   String url,
                                                   boolean autoOpenWhendownloadFinished,
                                                   DownloadModel downloadModel,
                                                   DownloadEventConfig eventConfig,
                                                   DownloadController downloadController,
                                                   DownloadStatusChangeListener downloadStatusChangeListener,
                                                   int urlInfoType);

    /**
     * Same arguments as the form above, with an IDownloadButtonClickListener added as the last
     * parameter.
     */
    Dialog tryStartDownload(Context context,
                                                   String url,
                                                   boolean autoOpenWhendownloadFinished,
                                                   DownloadModel downloadModel,
                                                   DownloadEventConfig eventConfig,
                                                   DownloadController downloadController,
                                                   DownloadStatusChangeListener downloadStatusChangeListener,
                                                   int urlInfoType,
                                                   IDownloadButtonClickListener listener
    );


    /**
     * Shortest form, with neither a DownloadEventConfig nor a DownloadController, so an
     * implementation must do without both.
     */
    Dialog tryStartDownload(Context context,
                                                   String url,
                                                   boolean autoOpenWhendownloadFinished,
                                                   DownloadModel downloadModel,
                                                   DownloadStatusChangeListener downloadStatusChangeListener,
                                                   int urlInfoType);


    /**
     * Inserts a boolean forceDownload after urlInfoType in the base form.
     */
    Dialog tryStartDownload(Context context,
                                                   String url,
                                                   boolean autoOpenWhendownloadFinished,
                                                   DownloadModel downloadModel,
                                                   DownloadEventConfig eventConfig,
                                                   DownloadController downloadController,
                                                   DownloadStatusChangeListener downloadStatusChangeListener,
                                                   int urlInfoType,
                                                   boolean forceDownload);

    /**
     * Widest form. Every other tryStartDownload overload takes a subset of these parameters in
     * this same order.
     */
    Dialog tryStartDownload(Context context,
                                                   String url,
                                                   boolean autoOpenWhendownloadFinished,
                                                   DownloadModel downloadModel,
                                                   DownloadEventConfig eventConfig,
                                                   DownloadController downloadController,
                                                   DownloadStatusChangeListener downloadStatusChangeListener,
                                                   int urlInfoType,
                                                   boolean forceDownload,
                                                   IDownloadButtonClickListener listener
    );


    /**
     * Pairs a local Uri with the model. The longer overloads add event config and controller, then
     * a click listener, in the same order as tryStartDownload.
     */
    boolean tryOpenMarket(Context context, Uri localUri, DownloadModel downloadModel);

    boolean tryOpenMarket(Context context, Uri localUri, DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController downloadController);

    boolean tryOpenMarket(Context context, Uri localUri, DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController downloadController, IDownloadButtonClickListener listener);


    /**
     * Keyed by a long downloadId together with a url, status listener and urlInfoType. unbind
     * takes that downloadId plus a separate int id, so a caller must keep both values to call it.
     */
    boolean bind(Context context, long downloadId, String url, DownloadStatusChangeListener downloadStatusChangeListener, int urlInfoType);

    boolean unbind(long downloadId, int id);

    /**
     * All three action overloads take the long downloadId; the longer ones add event config and
     * controller, and the one below this also takes a JSONObject param.
     */
    void action(long downloadId);

    /**
     * Boolean check keyed by the same long downloadId that bind and action use.
     */
    boolean isDownloadInfoExisted(long downloadId);

    void action(long downloadId, DownloadEventConfig eventConfig, DownloadController downloadController, JSONObject param);

    void action(long downloadId, DownloadEventConfig eventConfig, DownloadController downloadController);

}
