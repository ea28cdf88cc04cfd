/*
 * Serves as the process-wide entry point of the ad download library. It is a lazily created
 * singleton that, on first creation, stores the application context and wires the underlying
 * Downloader and AppDownloader with their listeners. After that, its action, bind, unbind and
 * cancel calls are forwarded to the shared DownloadDispatcher inside Safe.noCatch. Query methods
 * read download records from AppDownloader or Downloader and turn matching records into
 * DownloadModel objects through ModelManager. Configuration is merged into one DownloadConfigure
 * instance, which an optional interceptor can replace per URL, and inst must be called first
 * because the constructor is what sets the GlobalInfo context that most methods read.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.download.api.ActionDecisionApi;
import com.ss.android.download.api.DownloadConfigure;
import com.ss.android.download.api.DownloadReverseExperimentInterface;
import com.ss.android.download.api.ITTDownloader;
import com.ss.android.download.api.PreDownloadManager;
import com.ss.android.download.api.config.DownloadConfigureInterceptor;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.DownloadStatusChangeListenerForInstall;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;
import com.ss.android.downloadad.api.AdWebViewDownloadManager;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.ActionDecisionImpl;
import com.ss.android.downloadlib.addownload.AdQuickAppManager;
import com.ss.android.downloadlib.addownload.CommonDownloadHandler;
import com.ss.android.downloadlib.addownload.DownloadInstallCorrectHelper;
import com.ss.android.downloadlib.addownload.DownloadTaskKeyManager;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.ReserveWifiStatusImpl;
import com.ss.android.downloadlib.addownload.config.TTDownloaderConfigure;
import com.ss.android.downloadlib.addownload.dialog.AdDownloadDialogManager;
import com.ss.android.downloadlib.addownload.manager.DownloadInstallHelper;
import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.upload.DeviceInfoReporter;
import com.ss.android.downloadlib.downloader.AppDownloadLaunchResumeListener;
import com.ss.android.downloadlib.downloader.InnerEventListenerImpl;
import com.ss.android.downloadlib.downloader.NewDownloadCompletedEventDispatcher;
import com.ss.android.downloadlib.downloader.NewDownloadDepend;
import com.ss.android.downloadlib.exception.Safe;
import com.ss.android.downloadlib.install.BeforeAppInstallInterceptorManager;
import com.ss.android.downloadlib.scheme.SchemeListHelper;
import com.ss.android.downloadlib.utils.AsyncTaskUtils;
import com.ss.android.downloadlib.utils.DownloadManagementManager;
import com.ss.android.downloadlib.utils.InitCompatibilityUtils;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Facade over the download dispatcher, downloader engines and ad managers; callers get the single
 * instance through inst and never construct it directly.
 */
public class TTDownloader implements ITTDownloader {
    /**
     * Volatile so that the unlocked first check in inst sees a fully constructed object once
     * another thread has published it.
     */
    private volatile static TTDownloader sInstance;
    /**
     * Stays null until getAdWebViewDownloadManager first asks for it, then caches that result.
     */
    private AdWebViewDownloadManager mAdWebViewDownloadManager;
    /**
     * Stays null until the deprecated getPreDownloadManager first asks for it, then caches that
     * result.
     */
    private PreDownloadManager mPreDownloadManager;

    /**
     * Every action, bind, unbind, cancel and completed-listener call is forwarded to this shared
     * dispatcher rather than handled here.
     */
    private final DownloadDispatcher mDownloadDispatcher = DownloadDispatcher.getInstance();

    /**
     * One configuration object for the whole library; setDownloadConfig merges into it, and
     * getDownloadConfigure returns it unless an interceptor claims the URL.
     */
    private final DownloadConfigure mDownloadConfigure = new DownloadConfigureImpl();

    private final DownloadReverseExperimentInterface mDownloadReverseExperimentInterface = new DownloadReverseExperimentInterfaceImpl();

    /**
     * Begins at the time the singleton is built and changes only when updateLastActiveTimpstamp is
     * called.
     */
    private long mLastActiveTimpstamp = System.currentTimeMillis();

    /**
     * Assigned once in the constructor, after init, and returned unchanged by
     * getAdDownloadCompletedEventHandler.
     */
    private final AdDownloadCompletedEventHandler mAdDownloadCompletedEventHandler;

    private DownloadDispatcher getDownloadDispatcher() {
        return mDownloadDispatcher;
    }

    /**
     * Order matters: GlobalInfo must hold the context first, because the following Downloader and
     * AppDownloader calls read it back through GlobalInfo.getContext().
     */
    private void init(Context context) {
        GlobalInfo.setContext(context);
        Downloader.getInstance(GlobalInfo.getContext());
        ModelManager.getInstance().init();
        // Registers the download dependency, a completion dispatcher bound to the given context,
        // and a monitor listener with the app-level downloader.
        AppDownloader.getInstance().init(GlobalInfo.getContext(), "misc_config",
                new NewDownloadDepend(), new NewDownloadCompletedEventDispatcher(context),
                new BaseDownloadMonitorListener());
        // The same listener instance is registered twice, as the launch-resume listener and as the
        // Downloader cache-sync listener, so both callbacks reach one object.
        AppDownloadLaunchResumeListener appDownloadListener = new AppDownloadLaunchResumeListener();
        AppDownloader.getInstance().setAppDownloadLaunchResumeListener(appDownloadListener);
        Downloader.getInstance(context).registerDownloadCacheSyncListener(appDownloadListener);
        AppDownloader.getInstance().setReserveWifiStatusListener(new ReserveWifiStatusImpl());
        // Written with its full package name because an unqualified DownloadComponentManager,
        // resolved in this package, is a different class used by destroy and the clear methods.
        com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.setDownloadEventListener(new InnerEventListenerImpl());
        // Lets BeforeAppInstallInterceptorManager intercept installs before AppDownloader proceeds
        // with them.
        AppDownloader.getInstance().setBeforeAppInstallInterceptor(BeforeAppInstallInterceptorManager.getInstance());
    }
    /**
     * The install-correct timestamp is recovered only after init has wired the engines and the
     * context, and the completed-event handler is fetched last.
     */
    private TTDownloader(@NonNull Context context) {
        init(context);
        DownloadInstallCorrectHelper.getInstance().recoverInstallCorrectTimeStamp();
        mAdDownloadCompletedEventHandler = AdDownloadCompletedEventHandlerImpl.getInstance();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each building one.
     */
    public static TTDownloader inst(@NonNull final Context context) {
        if (sInstance == null) {
            synchronized (TTDownloader.class) {
                if (sInstance == null) {
                    // The constructor call and the assignment both run inside the runnable handed
                    // to Safe.noCatch.
                    Safe.noCatch(new Runnable() {
                        @Override
                        public void run() {
                            sInstance = new TTDownloader(context);
                        }
                    });
                }

            }
        }
        // Once created, the same instance is returned and the context passed on later calls is
        // ignored.
        return sInstance;
    }

    /**
     * 将与广告相关的下载事件传达给广告下载系统
     * 该方法必须在主线程中使用
     *
     * @param url                      广告下载链接
     * @param id                       广告Id
     * @param modelType                事件参数类型
     * @param downloadEventConfig      下载事件配置
     * @param downloadController       下载处理器
     * @param onItemClickListener      弹窗监听器
     * @param downloadButtonClickListener 广告事件监听器
     */
    @Override
    @MainThread
    public void action(@NonNull final String url, final long id,
                       final int modelType,
                       final DownloadEventConfig downloadEventConfig,
                       final DownloadController downloadController,
                       final OnItemClickListener onItemClickListener,
                       final IDownloadButtonClickListener downloadButtonClickListener) {
        // Forwards all seven arguments plus a trailing null to the dispatcher's eight-argument
        // action.
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().action(url, id, modelType, downloadEventConfig,
                        downloadController, onItemClickListener, downloadButtonClickListener, null);
            }
        });

    }

    /**
     * 绑定下载状态监听
     * 该方法必须在主线程中使用
     *
     * @param context                      上下文
     * @param token                        监听标识
     * @param downloadStatusChangeListener 状态监听器
     * @param downloadModel                下载模型
     */
    @Override
    @MainThread
    public void bind(@NonNull final Context context,
                     final int token,
                     final DownloadStatusChangeListener downloadStatusChangeListener,
                     final DownloadModel downloadModel) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // The caller's context is passed through, unlike the context-free bind overload,
                // which sends null.
                getDownloadDispatcher().bind(context, token, downloadStatusChangeListener, downloadModel);
            }
        });

    }

    /**
     * 取消下载
     * 该方法必须在主线程中使用
     *
     * @param downloadUrl 下载链接
     * @param force       是否强制取消
     */
    @Override
    @MainThread
    public void cancel(@NonNull final String downloadUrl, final boolean force) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // The force flag is handed unchanged to the dispatcher, which decides what a
                // forced cancel means.
                getDownloadDispatcher().cancel(downloadUrl, force);
            }
        });
    }

    /**
     * 判断url是否已经被执行下载
     *
     * @param url      下载链接
     * @return true或false
     */
    @Override
    public boolean isStarted(@NonNull String url) {
        // Not wrapped in Safe.noCatch and not marked main-thread; the dispatcher's answer is
        // returned directly.
        return getDownloadDispatcher().isStarted(url);
    }

    /**
     * 将与广告相关的下载事件传达给广告下载系统
     * 该方法必须在主线程中使用
     *
     * @param url                 广告下载链接
     * @param modelType           事件参数类型
     * @param downloadEventConfig 下载事件配置
     */
    @Override
    @Deprecated
    @MainThread
    public void action(@NonNull final String url, final int modelType, final DownloadEventConfig downloadEventConfig) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // Fills in id 0 and a null controller and delegates to the five-argument action,
                // so the call passes through Safe.noCatch twice.
                action(url, 0, modelType, downloadEventConfig, null);
            }
        });
    }

    /**
     * 将与广告相关的下载事件传达给广告下载系统
     * 该方法必须在主线程中使用
     *
     * @param url                         广告下载链接
     * @param id                        广告Id
     * @param modelType                   事件参数类型
     * @param downloadEventConfig         下载事件配置
     * @param downloadController          下载事件控制器
     * @param downloadButtonClickListener 广告事件监听器
     */
    @Override
    @MainThread
    public void action(@NonNull final String url, final long id,
                       final int modelType,
                       @Nullable final DownloadEventConfig downloadEventConfig,
                       @Nullable final DownloadController downloadController,
                       @Nullable final IDownloadButtonClickListener downloadButtonClickListener) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // Passes the three nullable arguments to the dispatcher as they are, with no
                // defaults filled in here.
                getDownloadDispatcher().action(url, id, modelType, downloadEventConfig,
                        downloadController, downloadButtonClickListener);
            }
        });
    }

    /**
     * 绑定下载状态监听
     * 该方法必须在主线程中使用
     *
     * @param token                        监听标识
     * @param downloadStatusChangeListener 状态监听器
     * @param downloadModel                下载模型
     */
    @Override
    @MainThread
    public void bind(final int token,
                     final DownloadStatusChangeListener downloadStatusChangeListener,
                     final DownloadModel downloadModel) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // No context is supplied by this overload, so null goes to the dispatcher in its
                // place.
                getDownloadDispatcher().bind(null, token, downloadStatusChangeListener, downloadModel);
            }
        });
    }

    /**
     * 取消订阅下载状态
     * 该方法必须在主线程中使用
     *
     * @param url   广告下载链接
     * @param token 监听标识
     */
    @Override
    @MainThread
    public void unbind(@NonNull final String url, final int token) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // Removes the listener registered under this token for the given URL; the
                // three-argument unbind also accepts a task key.
                getDownloadDispatcher().unbind(url, token);
            }
        });
    }
    /**
     * 将与广告相关的下载事件传达给广告下载系统
     * 该方法必须在主线程中使用
     *
     * @param url                   广告下载链接
     * @param id                        广告Id
     * @param modelType             事件参数类型
     * @param downloadEventConfig   下载事件配置
     * @param downloadController    下载事件控制器
     */
    @Override
    @MainThread
    public void action(@NonNull final String url, final long id,
                       final int modelType,
                       final DownloadEventConfig downloadEventConfig,
                       final DownloadController downloadController) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                getDownloadDispatcher().action(url, id, modelType, downloadEventConfig, downloadController);
            }
        });
    }

    /**
     * 绑定下载状态监听
     * 该方法必须在主线程中使用
     *
     * @param context                                上下文
     * @param token                                  监听标识
     * @param downloadStatusChangeListenerForInstall 状态监听器
     * @param downloadModel                          下载模型
     */
    @MainThread
    public void bind(@NonNull final Context context,
                     final int token,
                     final DownloadStatusChangeListenerForInstall downloadStatusChangeListenerForInstall,
                     final DownloadModel downloadModel) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // Same as the context bind above, but the listener type also reports install
                // state.
                getDownloadDispatcher().bind(context, token, downloadStatusChangeListenerForInstall, downloadModel);
            }
        });
    }
    /**
     * 绑定下载状态监听
     * 该方法必须在主线程中使用
     *
     * @param token                                  监听标识
     * @param downloadStatusChangeListenerForInstall 状态监听器
     * @param downloadModel                          下载模型
     */
    @MainThread
    public void bind(final int token,
                     final DownloadStatusChangeListenerForInstall downloadStatusChangeListenerForInstall,
                     final DownloadModel downloadModel) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // Install-aware listener without a context; null is forwarded for the context.
                getDownloadDispatcher().bind(null, token, downloadStatusChangeListenerForInstall, downloadModel);
            }
        });
    }

    /**
     * 执行下载
     *
     * @param url            下载连接
     * @param id             广告Id
     * @param modelType      动作类型
     */
    @Override
    @MainThread
    public void action(@NonNull final String url, final long id, final int modelType) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // Shortest action form; the dispatcher receives only URL, id and model type, with
                // no event config or controller.
                getDownloadDispatcher().action(url, id, modelType);
            }
        });
    }

    /**
     * @param downloadUrl 下载链接
     * 取消下载
     */
    @Override
    @MainThread
    public void cancel(@NonNull final String downloadUrl) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // Cancel without the force flag; the dispatcher applies its own default behaviour.
                getDownloadDispatcher().cancel(downloadUrl);
            }
        });

    }

    /**
     * 获取downloadInfo对象，可用于获取下载速度、下载状态等信息
     * @param url      下载链接
     */
    @Override
    public DownloadInfo getDownloadInfo(@NonNull String url) {
        // A null or empty URL returns null at once, without querying the downloader.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Looks the record up by URL alone through AppDownloader, using the context stored during
        // init.
        return AppDownloader.getInstance().getAppDownloadInfo(GlobalInfo.getContext(), url);
    }

    /**
     * 获取downloadInfo对象，可用于获取下载速度、下载状态等信息
     * @param url      下载链接
     * @param taskKey  下载任务的唯一标识
     * @param needTaskKey  taskKey为空时是否改按下载链接查询
     */
    public DownloadInfo getDownloadInfo(@NonNull String url, @NonNull String taskKey, boolean needTaskKey) {
        // Falls back to the URL-only lookup only when the task key is empty and needTaskKey is
        // true; an empty key with needTaskKey false still queries Downloader with the URL and that
        // empty key.
        if (TextUtils.isEmpty(taskKey) && needTaskKey) {
            return getDownloadInfo(url);
        } else {
            // Looks the record up in Downloader by URL and task key together.
            return Downloader.getInstance(GlobalInfo.getContext()).getDownloadInfo(url, taskKey);
        }
    }

    /**
     * 获取downloadInfo对象，可用于获取下载速度、下载状态等信息
     * @param url      下载链接
     * @param taskKey  下载任务的唯一标识
     */
    @Override
    public DownloadInfo getDownloadInfo(@NonNull String url, @NonNull String taskKey) {
        // Same as the three-argument form with needTaskKey fixed to true: an empty or null task
        // key means a URL-only lookup.
        if (TextUtils.isEmpty(taskKey)) {
            return getDownloadInfo(url);
        } else {
            return Downloader.getInstance(GlobalInfo.getContext()).getDownloadInfo(url, taskKey);
        }
    }
    /**
     * 将与广告相关的下载事件传达给广告下载系统
     * 该方法必须在主线程中使用
     *
     * @param downloadUrl         广告点击连接
     * @param id                        广告Id
     * @param modelType                   事件参数类型
     * @param downloadEventConfig         广告事件配置
     * @param downloadController          下载相关控制器
     * @param model                       广告数据模型
     */
    @Override
    @MainThread
    public void action(@NonNull final String downloadUrl, final long id,
                       final int modelType,
                       final DownloadEventConfig downloadEventConfig,
                       final DownloadController downloadController,
                       final DownloadModel model) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // Forwards the caller's DownloadModel along with the event config and controller
                // in one dispatcher call.
                getDownloadDispatcher().action(downloadUrl, id, modelType, downloadEventConfig,
                        downloadController, model);
            }
        });

    }

    /**
     * 获取下载动作的决策对象
     *
     * @param downloadUrl 下载链接
     * @return 无对应处理器时返回null
     */
    @Override
    @Nullable
    public ActionDecisionApi getActionDecision(@NonNull String downloadUrl, long id, int modelType, DownloadEventConfig downloadEventConfig,
                                               DownloadController downloadController) {
        // trickAction builds or finds a handler for these parameters without running a click; a
        // null handler means there is no decision object to return.
        final CommonDownloadHandler commonDownloadHandler = getDownloadDispatcher().trickAction(downloadUrl, id, modelType, downloadEventConfig, downloadController);
        if (commonDownloadHandler != null) {
            // Wraps the handler together with the model type so the caller can decide later which
            // action to run.
            return new ActionDecisionImpl(commonDownloadHandler, modelType);
        }
        return null;
    }
    /**
     * 将与广告相关的下载事件传达给广告下载系统
     * 该方法必须在主线程中使用
     *
     * @param downloadUrl        广告下载链接
     * @param id                 广告Id
     * @param modelType          事件参数类型
     * @param downloadEventConfig 下载事件配置
     * @param downloadController 下载处理器
     * @param mExtra             额外参数
     */
    @Override
    @MainThread
    public void action(@NonNull final String downloadUrl, final long id,
                       final int modelType,
                       final DownloadEventConfig downloadEventConfig,
                       final DownloadController downloadController,
                       final JSONObject mExtra) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // The extra JSON object reaches the dispatcher unchanged; this method does not
                // read it.
                getDownloadDispatcher().action(downloadUrl, id, modelType, downloadEventConfig, downloadController, mExtra);
            }
        });
    }

    /**
     * Returns the shared configuration and ignores any interceptor; use the URL overload for the
     * per-URL result.
     */
    @Override
    public DownloadConfigure getDownloadConfigure() {
        return mDownloadConfigure;
    }

    /**
     * Per-URL configuration: an interceptor from DownloadConfigureInterceptorHolder may supply its
     * own configure for some URLs.
     */
    public DownloadConfigure getDownloadConfigure(String downloadUrl) {
        DownloadConfigureInterceptor downloadConfigureInterceptor = DownloadConfigureInterceptorHolder.getInstance().getDownloadConfigureInterceptor();
        // Both a registered interceptor and a true shouldIntercept result are required; otherwise
        // the shared configuration is returned.
        if (downloadConfigureInterceptor != null && downloadConfigureInterceptor.shouldIntercept(downloadUrl)) {
            return downloadConfigureInterceptor.getDownloadConfigure(downloadUrl);
        } else {
            return mDownloadConfigure;
        }
    }

    /**
     * Returns the instance created with the object; it is never replaced.
     */
    public DownloadReverseExperimentInterface getDownloadReverseExperimentInterface() {
        return mDownloadReverseExperimentInterface;
    }

    @Override
    public AdDownloadCompletedEventHandler getAdDownloadCompletedEventHandler() {
        return mAdDownloadCompletedEventHandler;
    }

    @Override
    public AdWebViewDownloadManager getAdWebViewDownloadManager() {
        // Fetched from AdWebViewDownloadManagerImpl.inst on first call and cached in the field
        // after that.
        if (mAdWebViewDownloadManager == null) {
            mAdWebViewDownloadManager = AdWebViewDownloadManagerImpl.inst();
        }
        return mAdWebViewDownloadManager;
    }

    /**
     * Merges the given configuration into the shared mDownloadConfigure rather than replacing that
     * object, so references already handed out see the merged values.
     */
    public void setDownloadConfig(TTDownloaderConfigure ttDownloaderConfigure) {
        if (ttDownloaderConfigure == null) {
            // A null argument is replaced by a configuration built with an empty builder block, so
            // combine always receives a non-null object.
            ttDownloaderConfigure = TTDownloaderConfigure.build(new Function1<TTDownloaderConfigure.Builder, Unit>() {
                @Override
                public Unit invoke(TTDownloaderConfigure.Builder builder) {
                    return null;
                }
            });
        }
        InitCompatibilityUtils.combine(ttDownloaderConfigure, mDownloadConfigure);
    }

    /**
     * 取消订阅下载状态
     * @param taskKey        下载链接或任务key
     * @param token          监听标识
     * @param whetherTaskKey 第一个参数是否为任务key
     */
    @MainThread
    public void unbind(@NonNull final String taskKey, final int token, final boolean whetherTaskKey) {
        Safe.noCatch(new Runnable() {
            @Override
            public void run() {
                // When whetherTaskKey is true the first argument is treated as a task key rather
                // than a URL.
                getDownloadDispatcher().unbind(taskKey, token, whetherTaskKey);
            }
        });

    }

    /**
     * Lists models for downloads currently in a downloading status; the result is a new list and
     * is empty rather than null when nothing matches.
     */
    public List<DownloadModel> getDownloadingTask() {
        List<DownloadModel> downloadModelList = new ArrayList<>();
        Context context = GlobalInfo.getContext();
        // Without a stored context, which means inst has not run, an empty list is returned
        // instead of querying AppDownloader.
        if (context == null) {
            return downloadModelList;
        }
        List<DownloadInfo> downloadingDownloadInfosWithMimeType =
        AppDownloader.getInstance().getDownloadingDownloadInfosWithMimeType(context);
        // A null or empty result from AppDownloader leaves the list empty.
        if(downloadingDownloadInfosWithMimeType != null && downloadingDownloadInfosWithMimeType.size() != 0) {
            for(DownloadInfo downloadInfo : downloadingDownloadInfosWithMimeType) {
                // Records returned in any non-downloading status are skipped.
                if(DownloadStatus.isDownloading(downloadInfo.getStatus())) {
                    NativeDownloadModel nativeDownloadModel = ModelManager.getInstance().getNativeModelByInfo(downloadInfo);
                    // Records with no native model in ModelManager are dropped, so the output can
                    // be shorter than the number of active downloads.
                    if(nativeDownloadModel != null) {
                        downloadModelList.add(nativeDownloadModel.generateDownloadModel());
                    }
                }
            }
        }
        return downloadModelList;
    }

    @Deprecated
    public PreDownloadManager getPreDownloadManager() {
        // Fetched from PreDownloadMangerImpl.getInstance on first call and cached in the field
        // after that.
        if (mPreDownloadManager == null) {
            mPreDownloadManager = PreDownloadMangerImpl.getInstance();
        }
        return mPreDownloadManager;
    }

    public JSONObject getDownloadModelInfo() {
        // Builds the device-info report through DeviceInfoReporter.report; the WithoutSettings
        // variant below calls reportWithoutSettings instead.
        return DeviceInfoReporter.report();
    }

    public JSONObject getDownloadModelInfoWithoutSettings() {
        return DeviceInfoReporter.reportWithoutSettings();
    }

    /**
     * 销毁与下载相关的组件
     */
    public void destroy() {
        // Delegates to the package-level DownloadComponentManager, not the downloader-engine class
        // named in init.
        DownloadComponentManager.getInstance().destroyComponents();
    }

    /**
     * 清除所有与下载相关的数据
     */
    public void clearAllData() {
        DownloadComponentManager.getInstance().clearAllData();
    }

    /**
     * 清除已下载的安装包以及相关数据
     */
    public void clearApkAndData() {
        DownloadComponentManager.getInstance().clearApkAndData();
    }
    /**
     * 获取下载SDK版本
     */
    public String getSDKVersion() {
        return GlobalInfo.getSdkVersion();
    }
    /**
     * 获取scheme列表辅助类
     */
    public SchemeListHelper getSchemeListHelper() {
        return SchemeListHelper.inst();
    }

    public void getDownloadInstallStatus(List<DownloadInstallInfo> infoList, DownloadInstallHelper.DownloadInstallCallback callback) {
        // Runs the install-status check as an async task and returns at once; results arrive only
        // through the callback.
        AsyncTaskUtils.executeAsyncTask(new DownloadInstallHelper(infoList, callback));
    }

    public boolean isInstalledAppByAdId(long id) {
        // Looks up the model stored under this ad id and passes it to ToolUtils for the installed
        // check, whatever ModelManager returns.
        DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(id);
        return ToolUtils.isInstalledApp(downloadModel);
    }

    /**
     * Records the current wall-clock time; getLastActiveTimpstamp returns the latest value, or the
     * construction time if this is never called.
     */
    public void updateLastActiveTimpstamp() {
        mLastActiveTimpstamp = System.currentTimeMillis();
    }

    public long getLastActiveTimpstamp() {
        return mLastActiveTimpstamp;
    }

    public DownloadManagementManager getDownloadManagementManager() {
        return DownloadManagementManager.getInstance();
    }

    /**
     * 绑定预跳转信息
     */
    public void bindQuickApp(DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, Runnable jumpRunnable) {
        // Passes the model, event config and jump runnable on to AdQuickAppManager, which keeps
        // the binding; unBindQuickApp removes it by id.
        AdQuickAppManager.getsInstance().bindQuickApp(downloadModel,downloadEventConfig,jumpRunnable);
    }

    public void unBindQuickApp(long id) {
        AdQuickAppManager.getsInstance().unBindQuickApp(id);
    }

    public AdDownloadDialogManager getDialogManager() {
        return AdDownloadDialogManager.Instance();
    }

    /**
     * 获取已暂停的任务
     */
    public List<DownloadModel> getDownloadPauseTask() {
        // Lists models for paused APK downloads; like getDownloadingTask, the result is a new list
        // and empty rather than null when nothing matches.
        List<DownloadModel> downloadModelList = new ArrayList<>();
        if (GlobalInfo.getContext() == null) {
            return downloadModelList;
        }
        // Only unfinished records with the APK MIME type are read from Downloader.
        List<DownloadInfo> downloadInfos = Downloader.getInstance(GlobalInfo.getContext()).getUnCompletedDownloadInfosWithMimeType(DownloadConstants.MIME_APK);
        if (downloadInfos == null || downloadInfos.size() == 0) {
            return downloadModelList;
        }

        for (DownloadInfo downloadInfo : downloadInfos) {
            // Exactly the PAUSED status is kept; other unfinished states, such as downloading or
            // failed, are skipped.
            if (DownloadStatus.PAUSED == downloadInfo.getStatus()) {
                NativeDownloadModel nativeDownloadModel = ModelManager.getInstance().getNativeModelByInfo(downloadInfo);
                // Paused records without a native model in ModelManager are skipped rather than
                // added as null.
                if (nativeDownloadModel != null) {
                    downloadModelList.add(nativeDownloadModel.generateDownloadModel());
                }
            }
        }
        return downloadModelList;
    }

    /**
     * 获取订单下载器
     */
    public OrderDownloader getOrderDownloader() {
        return OrderDownloader.getInstance();
    }

    /**
     * 添加下载完成监听
     */
    @Override
    public void addDownloadCompletedListener(DownloadCompletedListener listener) {
        // Registered on the dispatcher, so the listener's lifetime follows the singleton
        // dispatcher, not this call site.
        getDownloadDispatcher().addDownloadCompletedListener(listener);
    }

    /**
     * 移除下载完成监听
     */
    @Override
    public void removeDownloadCompletedListener(DownloadCompletedListener listener) {
        getDownloadDispatcher().removeDownloadCompletedListener(listener);
    }

    public DataProvider getDataProvider() {
        return DataProvider.getInstance();
    }

    /**
     * 获取下载所需要的任务key
     */
    public String getDownloadTaskKey(int downloadModelType, JSONObject extra) {
        // The key depends on the model type and the extra JSON, as computed by
        // DownloadTaskKeyManager.
        return  DownloadTaskKeyManager.getInstance().getDownloadTaskKey(downloadModelType, extra);
    }

    /**
     * 获取下载所需要的任务key，非广告下载模型返回null
     */
    public String getDownloadTaskKey(DownloadModel downloadModel) {
        // Only AdDownloadModel instances get a key; any other DownloadModel, or null, yields null.
        if(downloadModel instanceof AdDownloadModel) {
            AdDownloadModel adDownloadModel = (AdDownloadModel)downloadModel;
            return DownloadTaskKeyManager.getInstance().getDownloadTaskKey(adDownloadModel);
        } else {
            return null;
        }
    }
}
