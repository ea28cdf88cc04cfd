/*
 * Singleton that configures the download library once and then lets callers bind a download id to
 * a URL and package, start that download and unbind it. doInit must run first: it sets appContext,
 * which getDownloader needs for bind, download, getDownloadInfo and unBind. bind must come before
 * download or unBind for the same id, because both read the model bind stored in modelMap and
 * return silently when it is missing. Completion events reach registered listeners through a
 * DownloadCompletedListenerProxy that shares the completedListeners list. doInit also sends the
 * library's HTTP requests, dialogs, toasts and notifications through the app's own network and UI
 * helpers.
 */
package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.BaseDownloadMonitorListener;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

import app.net3.ApiFacade;
import app.net.request.GetRequest;
import app.net.request.NetRequest;
import app.net.request.PostRequest;
import app.net.response.NetResponse2;
import app.net.response.ResponseBodyStream;
import app.net.response.FileParam;
import app.util.ResourceUtils;
import app.util.ToastManager;
import app.util.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadManager {
    public static String TAG = "GameDownloadManager";

    /**
     * Set as the extra value on every model createModel builds.
     */
    private static final long AD_EXTRA_VALUE = 100001;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DownloadManager instance = null;

    /**
     * Null until doInit runs; getDownloader dereferences it.
     */
    private Context appContext;
    /**
     * Keyed by the id given to bind. Entries are only added or replaced, never removed here, so a
     * model stays after unBind and a later download with that id still finds it.
     */
    private Map<Long, DownloadModel> modelMap = new HashMap<>();
    /**
     * The same list object is handed to the proxy in doInit, so registering or unregistering here
     * takes effect on the next download callback.
     */
    private List<DownloadCompletedListener> completedListeners = new ArrayList<>();

    private DownloadManager() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check under the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 弹窗
     */
    public static Dialog showAlertDialog2(DownloadAlertDialogInfo info) {
        // Returns null when info is null; otherwise the dialog is already showing when returned.
        return buildAlertDialog(info);
    }

    private DownloadModel createModel(long id, String url, String packageName, String appName, String versionName) {
        // The id becomes the model id, and the URL set here is what download and unBind later pass
        // back to the downloader.
        return new AdDownloadModel.Builder()
                .setId(id)
                .setVersionName(versionName)
                .setDownloadUrl(url)
                .setPackageName(packageName)
                .setAppName(appName)
                .setExtraValue(AD_EXTRA_VALUE)
                .setIsAd(false)
                .build();
    }

    private TTDownloader getDownloader() {
        // appContext must already be set by doInit.
        return TTDownloader.inst(appContext.getApplicationContext());
    }

    /**
     * 绑定
     */
    public void bind(Context context, long downloadId, String url, String packageName, String appName, String versionName, DownloadStatusChangeListener listener) {
        Logger2.log(TAG, "bind downloadID:" + downloadId + ",downloadUrl：" + url + ",packageName:" + packageName + ",appname:" + appName);
        DownloadModel model = createModel(downloadId, url, packageName, appName, versionName);
        // Stored before binding so download and unBind can find the URL; binding the same id again
        // replaces the earlier model.
        modelMap.put(downloadId, model);
        // The narrowing cast keeps only the low 32 bits: id 4294967297 (2^32 + 1) gives token 1,
        // the same as id 1. unBind applies the same cast so it reaches the same binding.
        int token = (int) downloadId;
        getDownloader().bind(context, token, listener, model);
    }

    public void doInit(Context context) {
        // Assigned before the early return, so a repeated call still refreshes appContext even
        // when the rest of the configuration is skipped.
        appContext = context.getApplicationContext();
        // An event logger already present in the library's global info is taken as a sign that
        // configuration was done, so a later call does not register a second proxy or rebuild the
        // settings.
        if (GlobalInfo.getDownloadEventLogger() != null) {
            //不重新初始化。
            return;
        }
        // One proxy wraps the live completedListeners list, so listeners registered before or
        // after this call are both reached.
        TTDownloader.inst(context).addDownloadCompletedListener(new DownloadCompletedListenerProxy(completedListeners));
        TTDownloader.inst(context).getDownloadConfigure()
                .setEventLogger(new DownloadEventLogger() {
                    @Override
                    public void onV3Event(@NonNull DownloadEventModel model) {
                        Logger2.log(DownloadManager.TAG, "onV3Event :" + model.getLabel());
                        Logger2.log(DownloadManager.TAG, "onV3Event :" + model);
                    }

                    @Override
                    public void onEvent(@NonNull DownloadEventModel model) {
                        Logger2.log(DownloadManager.TAG, "onEvent:" + model.getLabel());
                        Logger2.log(DownloadManager.TAG, "onEvent :" + model);
                    }
                })
                //自定义ui回调
                .setDownloadUIFactory(new DownloadUIFactory() {
                    @Override
                    public Notification buildNotification(@NonNull NotificationCompat.Builder builder) {
                        Notification build = builder.build();
                        // FLAG_ONGOING_EVENT marks the notification as ongoing, so the user cannot
                        // swipe it away while it is shown.
                        build.flags |= Notification.FLAG_ONGOING_EVENT;
                        return build;
                    }

                    @Override
                    public Dialog showAlertDialog(@NonNull DownloadAlertDialogInfo info) {
                        // Routes the library's dialog requests to buildAlertDialog.
                        return showAlertDialog2(info);
                    }

                    @Override
                    public void showToastWithDuration(int type, @Nullable Context context, @Nullable DownloadModel downloadModel, String content, Drawable drawable, int toast_type) {
                        // Only the text is shown; the type, context, model, drawable and toast
                        // type arguments are not used.
                        ToastManager.getInstance().show(content);
                    }

                })
                //自定义Network
                .setDownloadNetworkFactory(new DownloadNetworkFactory() {
                    @Override
                    public void execute(String method, String url, Map<String, Object> params, IHttpCallback parseRsp) {
                        //执行网络请求。
                        try {
                            // Only the exact strings "GET" and "POST" are handled; any other
                            // method, including lowercase "get", sends nothing and calls no
                            // callback, and a null method makes the switch throw into the catch
                            // below.
                            switch (method) {
                                case "GET": {
                                    // With no callback the request is not sent at all.
                                    if (parseRsp != null) {
                                        // The params map is not added to GET requests; common
                                        // headers and parameters are turned off so only what the
                                        // URL carries is sent.
                                        NetResponse2 response = ((GetRequest) ApiFacade.get(url)
                                                .setCommonHeader(false).setCommonParam(false))
                                                .stringResponse();
                                        if (response.isSuccess()) {
                                            // On success the response detail is passed to the
                                            // library; on failure the response's exception goes to
                                            // onError.
                                            parseRsp.onResponse(response.detail);
                                        } else {
                                            parseRsp.onError(response.exception);
                                        }
                                    }
                                    break;
                                }
                                case "POST": {
                                    if (parseRsp != null) {
                                        PostRequest request = ApiFacade.post(url)
                                                .setCommonHeader(false)
                                                .setCommonParam(false);
                                        // A null or empty params map posts with no form fields.
                                        if (params != null && params.size() > 0) {
                                            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
                                            for (Map.Entry<String, Object> entry : entrySet) {
                                                if (entry == null) continue;
                                                Object val = entry.getValue();
                                                // Values are flattened with toString and null
                                                // becomes an empty string: {"id": 7, "x": null} is
                                                // sent as id=7 and x= with no value.
                                                String str = val == null ? "" : val.toString();
                                                request.addParam(entry.getKey(), str);
                                            }
                                        }
                                        NetResponse2 response = request.stringResponse();
                                        if (response.isSuccess()) {
                                            parseRsp.onResponse(response.detail);
                                        } else {
                                            parseRsp.onError(response.exception);
                                        }
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void postBody(String url, byte[] body, String type, int retryMaxCount, IHttpCallback parseRsp) {
                        try {
                            // The raw body is sent as-is, with its content type parsed from the
                            // type string the library passes in.
                            PostRequest request = (PostRequest) ApiFacade.post(url)
                                    .setBodyWithProgress(body, FileParam.ContentType.parse(type));
                            NetResponse2 response = request.stringResponse();
                            if (response.isSuccess()) {
                                parseRsp.onResponse(response.detail);
                            } else {
                                parseRsp.onError(response.exception);
                            }
                        } catch (Throwable e) {

                        }
                    }
                })
                //事件监听
                .setActionListener(new DownloadActionListener() {
                    @Override
                    public void onItemClick(@Nullable Context context, @NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig) {
                        Logger2.log(TAG, "onItemClick");
                    }

                    @Override
                    public void onItemStart(@Nullable Context context, @NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController) {
                        Logger2.log(TAG, "onItemStart");
                    }

                    @Override
                    public void onJumpManagementPage(@Nullable Context context, @NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig) {
                        Logger2.log(TAG, "onJumpManagementPage");
                    }

                    @Override
                    public void onOpenApp(@Nullable Context context, @NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig, String applog, @NonNull String packageName) {
                        Logger2.log(TAG, "onOpenApp");
                    }

                })
                .setDownloadMonitorListener(new BaseDownloadMonitorListener() {
                    @Override
                    public void onAppDownloadMonitorSend(DownloadInfo downloadInfo, BaseException e, int type) {
                        // Only forwards to the base listener's handling.
                        super.onAppDownloadMonitorSend(downloadInfo, e, type);
                    }
                })
                .setAppStatusChangeListener(new AppStatusChangeListener() {
                    @Override
                    public boolean isAppInBackground() {
                        // Always reports the app as being in the foreground.
                        return false;
                    }
                })
                .setDownloadAutoInstallInterceptListener(new DownloadAutoInstallInterceptListener() {
                    @Override
                    public boolean installIntercept(boolean isNotification) {
                        // Returns false on every call; setAutoInstall replaces this listener when
                        // the caller wants a different answer.
                        return false;
                    }
                })
                .setFileProviderAuthority(context.getPackageName() + ".LGCommonFileProvider")
                .setDownloadClearSpaceListener(new DownloadClearSpaceListener() {
                    @Override
                    public void clearStorageSpace() {
                        // Only logs; no space is actually freed here.
                        Logger2.log(DownloadManager.TAG, "clearStorageSpace 开始清理空间");
                    }
                })
                .initDownloader(new DownloaderBuilder(context).httpService(new DownloadHttpService()));

    }

    public void download(Activity activity, long downloadID, long gameID, long recID, long noticeID, String position,
                         String packageName) {
        // gameID, recID, noticeID, position and packageName are only logged; the download itself
        // is driven by the model bind stored for downloadID.
        Logger2.log(TAG, "download()"+"viewToken" + downloadID + ",gameID:" + gameID + ",recID:" + recID + ",noticeID:" + noticeID + ",position:" + position + ",packageName:" + packageName);
        AdDownloadEventConfig adDownloadEventConfig = createEventConfig();
        DownloadModel model = modelMap.get(downloadID);
        // Returns without effect when bind was never called for this id.
        if (model == null) return;
        // The URL comes from the stored model and the id is passed unchanged, with a freshly built
        // event config and no controller.
        getDownloader().action(model.getDownloadUrl(), downloadID, 2, adDownloadEventConfig, null);
    }

    /**
     * Two shapes: a bare dialog around the caller's own view, or a themed dialog built from the
     * title, message, buttons and icon in info.
     */
    private static Dialog buildAlertDialog(final DownloadAlertDialogInfo info) {
        if (info == null) {
            return null;
        }
        // When info supplies its own view, its title, message, buttons and icon are ignored and
        // the dialog cannot be cancelled by back press, so closing it is left to that view.
        if (info.mView != null) {
            AlertDialog dialog;
            dialog = new AlertDialog.Builder(info.mContext).create();
            dialog.setView(info.mView);
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        }
        // The style is chosen by API level: 21 and above use Theme.Dialog.TTDownload, older
        // releases Theme.Dialog.TTDownloadOld, both looked up by name through ResourceUtils.
        int theme = Build.VERSION.SDK_INT >= 21 ?
                ResourceUtils.getStyleId("Theme.Dialog.TTDownload") : ResourceUtils.getStyleId("Theme.Dialog" +
                ".TTDownloadOld");
        final AlertDialog.Builder builder = new AlertDialog.Builder(info.mContext, theme)
                .setTitle(info.mTitle)
                .setMessage(info.mMessage)
                .setPositiveButton(info.mPositiveBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status listener may be null; the button still closes the dialog as
                        // AlertDialog buttons do by default.
                        if (info.mDialogStatusChangedListener != null) {
                            info.mDialogStatusChangedListener.onPositiveBtnClick(dialog);
                        }
                    }
                })
                .setNegativeButton(info.mNegativeBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (info.mDialogStatusChangedListener != null) {
                            info.mDialogStatusChangedListener.onNegativeBtnClick(dialog);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancel (back press or outside touch when allowed) is reported separately
                        // from the negative button.
                        if (info.mDialogStatusChangedListener != null) {
                            info.mDialogStatusChangedListener.onCancel(dialog);
                        }
                    }
                });
        // The icon is optional; without it the builder's default applies.
        if (info.mIcon != null) {
            builder.setIcon(info.mIcon);
        }
        // show() both creates and displays the dialog; the outside-touch setting is applied right
        // after, on the live dialog.
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(info.mCancelableOnTouchOutside);
        return dialog;
    }

    private AdDownloadEventConfig createEventConfig() {
        // Labels come from DownloadEvent so logged events use the same names as
        // DOWNLOAD_LABEL_SET; click, completed and no-charge click events are all switched on.
        return new AdDownloadEventConfig.Builder()
                .setClickButtonTag("click_button")
                .setClickStartLabel(DownloadEvent.LOG_LABEL_DOWNLOAD_START)
                .setClickPauseLabel(DownloadEvent.LOG_LABEL_DOWNLOAD_PAUSE)
                .setClickContinueLabel(DownloadEvent.LOG_LABEL_DOWNLOAD_CONTINUE)
                .setClickInstallLabel(DownloadEvent.LOG_LABEL_DOWNLOAD_INSTALL)
                .hasShowPkgInfo(true)
                .setOpenLabel(DownloadEvent.LOG_LABEL_DOWNLOAD_OPEN)
                .setDownloadFailedLabel(DownloadEvent.LOG_LABEL_DOWNLOAD_FAILED)
                .setIsEnableClickEvent(true)
                .setIsEnableCompletedEvent(true)
                .setIsEnableNoChargeClickEvent(true)
                .build();
    }

    public List<DownloadCompletedListener> getDownloadCompletedListenerList() {
        // Returns the live list, not a copy, so changes made through it reach the proxy directly.
        return completedListeners;
    }

    public DownloadInfo getDownloadInfo(String url) {
        return getDownloader().getDownloadInfo(url);
    }

    public void registerDownloadCompletedListener(DownloadCompletedListener completedListener) {
        // A null listener is ignored. Duplicates are not checked, so adding the same listener
        // twice delivers each callback to it twice, and one unregister call removes only the first
        // copy.
        if (completedListener != null)
            completedListeners.add(completedListener);
    }

    public void setAutoInstall(Context context, boolean autoInstall) {
        // Replaces the intercept listener installed by doInit; installIntercept returns the
        // inverse of autoInstall, so setAutoInstall(context, false) makes it return true for both
        // notification and non-notification installs.
        TTDownloader.inst(context.getApplicationContext()).getDownloadConfigure().setDownloadAutoInstallInterceptListener(new DownloadAutoInstallInterceptListener() {
            @Override
            public boolean installIntercept(boolean isNotification) {
                return !autoInstall;
            }
        });
    }

    public void unBind(long downloadID) {
        // Does nothing when no model was bound for this id; the model itself stays in modelMap.
        DownloadModel model = modelMap.get(downloadID);
        if (model == null) return;
        // Uses the same token that bind derived from this id.
        getDownloader().unbind(model.getDownloadUrl(), (int) downloadID);
    }

    public void unRegisterDownloadCompletedListener(DownloadCompletedListener completedListener) {
        completedListeners.remove(completedListener);
    }

    /**
     * Names used for logging download events; the LOG_LABEL_ constants are event labels, while the
     * LOG_FIELD_ ones are field names and are not part of DOWNLOAD_LABEL_SET.
     */
    public static class DownloadEvent {
        public static final String LOG_FIELD_POSITION = "position";
        public static final String LOG_FIELD_POSITION_NOTIFICATION = "download_notification";
        public static final String LOG_FIELD_POSITION_RESOURCE_ID = "rec_id";
        public static final String LOG_FIELD_POSITION_VIDEO_WINDOW = "video_window";
        public static final String LOG_FIELD_POSITION_NOTICE_ID = "notice_id";
        public static final String LOG_FIELD_PACKAGE_NAME = "rec_package_name";

        public static final String LOG_LABEL_DOWNLOAD_START = "click_start";
        public static final String LOG_LABEL_DOWNLOAD_PAUSE = "click_pause";
        public static final String LOG_LABEL_DOWNLOAD_CONTINUE = "click_continue";
        public static final String LOG_LABEL_DOWNLOAD_INSTALL = "click_install";
        public static final String LOG_LABEL_DOWNLOAD_OPEN = "click_open";
        public static final String LOG_LABEL_DOWNLOAD_DELETE = "click_delete";
        public static final String LOG_LABEL_DOWNLOAD_FINISH = "download_finish";
        public static final String LOG_LABEL_DOWNLOAD_FAILED = "download_failed";
        public static final String LOG_LABEL_INSTALL_FINISH = "install_finish";
        public static final String LOG_LABEL_INSTALL_WINDOW_SHOW = "install_window_show";
        public static final String LOG_LABEL_NOTIFY_CLICK = "click_item";
        /**
         * Filled once by the static block below with all eleven LOG_LABEL_ values; it is a public,
         * mutable HashSet.
         */
        public static final Set<String> DOWNLOAD_LABEL_SET = new HashSet<>();

        static {
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_DOWNLOAD_START);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_DOWNLOAD_PAUSE);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_DOWNLOAD_CONTINUE);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_DOWNLOAD_INSTALL);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_DOWNLOAD_OPEN);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_DOWNLOAD_FINISH);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_DOWNLOAD_FAILED);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_INSTALL_FINISH);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_INSTALL_WINDOW_SHOW);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_NOTIFY_CLICK);
            DOWNLOAD_LABEL_SET.add(LOG_LABEL_DOWNLOAD_DELETE);
        }
    }

    /**
     * 下载器使用的网络实现
     */
    public static class DownloadHttpService implements IDownloadHttpService {
        /**
         * Only code inside DownloadManager can create it, as doInit does when it hands one to the
         * downloader.
         */
        private DownloadHttpService() {
        }

        @Override
        public IDownloadHttpConnection downloadWithConnection(final int tryTime, String url, List<HttpHeader> headers) throws IOException {
            // The timestamp makes a per-call tag, which cancel() later passes to cancelRequest to
            // stop this request.
            final String TAG = "TAG_DOWNLOAD" + System.currentTimeMillis();
            NetRequest request = (GetRequest) ApiFacade.get(url).setTag(TAG)
                    .setCommonParam(false).setCommonHeader(false);
            // Each header the downloader supplies is copied onto the request; a null or empty list
            // adds none.
            if (headers != null && headers.size() > 0) {
                for (HttpHeader item : headers) {
                    request.setHeader(item.getName(), item.getValue());
                }
            }
            // A null response becomes an IOException, so the downloader sees a failure; a response
            // with no body stream instead returns a null connection.
            NetResponse2 response = request.responseData();
            if (response == null) throw new IOException("can't get response");
            final ResponseBodyStream c = (ResponseBodyStream) response.data;
            if (c == null) return null;
            // The stream is opened here, before the connection object is returned, and
            // getInputStream returns this same stream on every call.
            final InputStream in = c.openStream();
            return new IDownloadHttpConnection() {
                @Override
                public InputStream getInputStream() throws IOException {
                    return in;
                }

                @Override
                public int getResponseCode() throws IOException {
                    // The status code comes from the response captured above, not from a fresh
                    // request.
                    return response.networkCode;
                }

                @Override
                public void cancel() {
                    try {
                        // Cancels by the per-call tag; any error while cancelling is ignored.
                        ApiFacade.cancelRequest(TAG);
                    } catch (Throwable throwable) {

                    }
                }

                @Override
                public void end() {
                    try {
                        // Closes the body stream; errors while closing are ignored.
                        if (c != null) c.close();
                    } catch (Throwable throwable) {
                    }
                }

                @Override
                public String getResponseHeaderField(String name) {
                    // Header lookups go straight to the captured response.
                    return response.getHeader(name);
                }
            };
        }
    }
}
