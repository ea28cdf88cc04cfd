/*
 * Holds the download library's process-wide configuration as static fields, which the host app
 * fills through setters and library code reads through getters. Getters use one of three patterns
 * when nothing was injected: return the raw field, which may be null; build a fresh default on
 * every call without storing it; or build a default once and cache it in the field. initCheck
 * looks only at the raw fields, so it reports whether five required dependencies were actually
 * injected, whatever the getters hand out. A Context must be stored through setContext or
 * makeSureContext before getContext is called.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.download.api.common.DefaultDownloadEventImpl;
import com.ss.android.download.api.common.DefaultDownloadUIFactory;
import com.ss.android.download.api.common.DefaultNetWorkImpl;
import com.ss.android.download.api.common.DefaultPermissionChecker;
import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadBpeaCertFactory;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadPermissionChecker;
import com.ss.android.download.api.config.DownloadPushFactory;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadTLogger;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.config.IApkUpdateHandler;
import com.ss.android.download.api.config.ICleanManager;
import com.ss.android.download.api.config.IDownloadCertManager;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.download.api.config.IDownloadSlardarMonitor;
import com.ss.android.download.api.config.IDownloaderMonitor;
import com.ss.android.download.api.config.IEncryptor;
import com.ss.android.download.api.config.IOpenAppListener;
import com.ss.android.download.api.config.IPackageChannelChecker;
import com.ss.android.download.api.config.IUrlHandler;
import com.ss.android.download.api.config.IUserInfoListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.guide.IInstallGuideViewListener;
import com.ss.android.download.api.inner.ITTDownloaderMonitor;
import com.ss.android.download.api.model.AppInfo;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.AppTaskBuilder;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadInterceptor;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.logger.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

/**
 * 下载库的一些全局可用的上下文变量
 */
public class GlobalInfo {

    /**
     * Returned as-is by getSdkVersion; nothing in this class changes it.
     */
    private static final String SDK_VERSION = "1.7.0";
    private static final String SLARDAR_APP_ID = "6103";

    private static DownloadEventLogger sDownloadEventLogger;
    private static DownloadNetworkFactory sDownloadNetworkFactory;
    private static DownloadBpeaCertFactory sDownloadBpeaCertFactory;
    private static DownloadPushFactory sDownloadPushFactory;
    private static DownloadSettings sDownloadSettings;
    private static AppStatusChangeListener sAppStatusChangeListener;
    private static DownloadUIFactory sDownloadUIFactory;
    private static DownloadActionListener sDownloadActionListener;
    private static IEncryptor sEncryptor;
    private static IAppDownloadMonitorListener sMonitorListener;
    private static IPackageChannelChecker sPackageChannelChecker;
    private static ITTDownloaderMonitor sTTDownloaderMonitor;
    private static IUserInfoListener sUserInfoListener;
    private static IUrlHandler sUrlHandler;
    private static IOpenAppListener sOpenAppListener;
    private static IDownloadCertManager sDownloadCertManager;
    /**
     * Stored exactly as passed, with no default, so getDownloadReverseExperimentValue returns null
     * until the setter runs.
     */
    private static JSONObject sDownloadReverseExperimentValue;
    /**
     * Both writers store getApplicationContext() rather than the passed object, so this field
     * never keeps a short-lived Activity alive.
     */
    private static Context sContext;
    private static AppInfo sAppInfo;
    private static IDownloadCustomChecker sDownloadCustomChecker;
    private static IDownloadSlardarMonitor sDownloadSlardarMonitor;
    private static DownloadClearSpaceListener sDownloadClearSpaceListener;
    private static IApkUpdateHandler sApkUpdateHandler;
    private static ICleanManager sCleanManager;
    private static IInstallGuideViewListener sInstallGuideViewListener;
    private static DownloadAutoInstallInterceptListener mDownloadAutoInstallInterceptListener;
    private static IDownloaderMonitor sDownloaderMonitor;
    private static DownloadTLogger sDownloadTLogger;
    private static DownloadPermissionChecker sDownloadPermissionChecker;
    /**
     * One instance shared by every caller, and getDownloadSettings returns it when no settings
     * exist, so callers must not put keys into it or the keys would appear as settings for
     * everyone.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();


    /**
     * Returns true only when the event logger, network factory, settings, app-status listener and
     * encryptor were all injected through their setters. The getters never write defaults back
     * into these five fields, so a fallback handed out by getDownloadEventLogger or getEncryptor
     * still leaves this returning false.
     */
    public static boolean initCheck() {
        if (sDownloadEventLogger == null
                || sDownloadNetworkFactory == null
                || sDownloadSettings == null
                || sAppStatusChangeListener == null
                || sEncryptor == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns null until setApkUpdateHandler is called; there is no default.
     */
    public static IApkUpdateHandler getApkUpdateHandler() {
        return sApkUpdateHandler;
    }

    /**
     * Null until setCleanManager is called, so callers must check before use.
     */
    @Nullable
    public static ICleanManager getCleanManager() {
        return sCleanManager;
    }

    public static void setApkUpdateHandler(IApkUpdateHandler sApkUpdateHandler){
        GlobalInfo.sApkUpdateHandler = sApkUpdateHandler;
    }

    public static void setCleanManager(ICleanManager sCleanManager) {
        GlobalInfo.sCleanManager = sCleanManager;
    }

    /**
     * Fails fast with IllegalArgumentException when neither setContext nor a successful
     * makeSureContext has run, instead of returning null.
     */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalArgumentException("Context is null");
        }
        return sContext;
    }

    public static IDownloadSlardarMonitor getDownloadSlardarMonitor() {
        return sDownloadSlardarMonitor;
    }

    public static void setDownloadSlardarMonitor(IDownloadSlardarMonitor sDownloadSlardarMonitor) {
        GlobalInfo.sDownloadSlardarMonitor = sDownloadSlardarMonitor;
    }

    public static IDownloadCustomChecker getDownloadCustomChecker() {
        return sDownloadCustomChecker;
    }

    public static void setDownloadCustomChecker(IDownloadCustomChecker sDownloadCustomChecker) {
        GlobalInfo.sDownloadCustomChecker = sDownloadCustomChecker;
    }

    /**
     * Rejects both a null context and one whose application context is null, throwing before
     * anything is stored. An existing value is overwritten.
     */
    public static void setContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            throw new IllegalArgumentException("Context is null");
        }
        GlobalInfo.sContext = context.getApplicationContext();
    }

    /**
     * Lenient variant of setContext: it fills the field only if it is still empty, never replaces
     * an earlier context, and silently does nothing on null input.
     */
    public static void makeSureContext(Context context) {
        if (sContext == null) {
            if (context != null && context.getApplicationContext() != null) {
                sContext = context.getApplicationContext();
            }
        }
    }

    public static void setAppInfo(@NonNull AppInfo appInfo) {
        GlobalInfo.sAppInfo = appInfo;
    }

    public static void setEncryptor(IEncryptor sEncryptor) {
        GlobalInfo.sEncryptor = sEncryptor;
    }

    public static IPackageChannelChecker getPackageChannelChecker() {
        return sPackageChannelChecker;
    }

    public static void setPackageChannelChecker(IPackageChannelChecker mPackageChannelDecider) {
        GlobalInfo.sPackageChannelChecker = mPackageChannelDecider;
    }

    public static void setAppStatusChangeListener(@NonNull AppStatusChangeListener mAppStatusChangeListener) {
        GlobalInfo.sAppStatusChangeListener = mAppStatusChangeListener;
    }

    @Nullable
    public static AppStatusChangeListener getAppStatusChangeListener() {
        return sAppStatusChangeListener;
    }

    /**
     * The field is always overwritten, but the AppDownloader interceptor is registered only for a
     * non-null manager. Passing null stores null and leaves any interceptor already registered in
     * place.
     */
    public static void setDownloadCertManager(IDownloadCertManager sDownloadCertManager) {
        GlobalInfo.sDownloadCertManager = sDownloadCertManager;
        if (sDownloadCertManager != null) {
            AppDownloader.getInstance().setAppDownloadInterceptor(new IAppDownloadInterceptor() {
                @Override
                public boolean intercept(AppTaskBuilder appTaskBuilder) {
                    // Reads the static field at the time of each intercept call rather than a
                    // captured reference, so a later call with another non-null manager redirects
                    // the interceptor that is already registered.
                    return GlobalInfo.sDownloadCertManager.intercept(appTaskBuilder);
                }
            });
        }
    }

    /**
     * With nothing injected, a new DefaultDownloadEventImpl is built on each call and never
     * stored. A later setter call therefore takes effect at once, and initCheck stays false.
     */
    public static DownloadEventLogger getDownloadEventLogger() {
        if (sDownloadEventLogger == null) {
            return new DefaultDownloadEventImpl();
        }
        return sDownloadEventLogger;
    }

    public static void setDownloadEventLogger(@NonNull DownloadEventLogger sDownloadEventLogger) {
        GlobalInfo.sDownloadEventLogger = sDownloadEventLogger;
    }

    /**
     * Same uncached fallback as the event logger: a new DefaultNetWorkImpl on every call until a
     * factory is injected.
     */
    public static DownloadNetworkFactory getDownloadNetworkFactory() {
        if (sDownloadNetworkFactory == null) {
            return new DefaultNetWorkImpl();
        }
        return sDownloadNetworkFactory;
    }

    public static void setDownloadNetworkFactory(@NonNull DownloadNetworkFactory sDownloadNetworkFactory) {
        GlobalInfo.sDownloadNetworkFactory = sDownloadNetworkFactory;
    }

    /**
     * The fallback is not stored and throws IllegalStateException on use, with a message asking
     * for the capability to be injected. Callers get an object back, but any start attempt fails
     * until setDownloadBpeaCertFactory has been called.
     */
    public static DownloadBpeaCertFactory getDownloadBpeaCertFactory() {
        if (sDownloadBpeaCertFactory == null) {
            return new DownloadBpeaCertFactory() {
                @Override
                public void startActivityByBpea(Context context, Intent intent, int few) {
                    throw new IllegalStateException("请注入BPEA能力");
                }
            };
        }
        return sDownloadBpeaCertFactory;
    }

    public static void setDownloadBpeaCertFactory(DownloadBpeaCertFactory downloadBpeaCertFactory) {
        GlobalInfo.sDownloadBpeaCertFactory = downloadBpeaCertFactory;
    }

    /**
     * The uncached fallback answers false to both push requests, so without an injected factory no
     * push is reported as sent.
     */
    public static DownloadPushFactory getDownloadPushFactory() {
        if (sDownloadPushFactory == null) {
            return new DownloadPushFactory() {
                @Override
                public boolean pushUnfinishedMessage(DownloadModel downloadModel) {
                    return false;
                }

                @Override
                public boolean pushUnInstalledMessage(DownloadModel downloadModel) {
                    return false;
                }
            };
        }
        return sDownloadPushFactory;
    }

    public static void setDownloadPushFactory(DownloadPushFactory downloadPushFactory) {
        GlobalInfo.sDownloadPushFactory = downloadPushFactory;
    }

    /**
     * Returns null when nothing was set; callers must handle that.
     */
    public static JSONObject getDownloadReverseExperimentValue() {
        return sDownloadReverseExperimentValue;
    }

    public static void setDownloadReverseExperimentValue(JSONObject json) {
        GlobalInfo.sDownloadReverseExperimentValue = json;
    }

    /**
     * With no AppInfo injected, one is built from the builder's defaults and cached, so later
     * calls return the same object until setAppInfo replaces it.
     */
    @NonNull
    public static AppInfo getAppInfo() {
        if (sAppInfo == null) {
            sAppInfo = new AppInfo.Builder().build();
        }
        return sAppInfo;
    }

    /**
     * Falls back to the shared EMPTY_JSON when no settings object is injected or its get() returns
     * null. The non-null case calls get() a second time, so the value returned comes from that
     * second call.
     */
    @NonNull
    public static JSONObject getDownloadSettings() {
        if (sDownloadSettings == null || sDownloadSettings.get() == null) {
            return EMPTY_JSON;
        }

        return sDownloadSettings.get();
    }

    public static void setDownloadSettings(
            @NonNull DownloadSettings downloadSettings) {
        GlobalInfo.sDownloadSettings = downloadSettings;
    }

    /**
     * Creates a DefaultDownloadUIFactory on first use and caches it, so the method never returns
     * null and every later caller shares that instance.
     */
    @NonNull
    public static DownloadUIFactory getDownloadUIFactory() {
        if (sDownloadUIFactory == null) {
            sDownloadUIFactory = new DefaultDownloadUIFactory();
        }
        return sDownloadUIFactory;
    }

    public static void setDownloadUIFactory(@NonNull DownloadUIFactory downloadUIFactory) {
        GlobalInfo.sDownloadUIFactory = downloadUIFactory;
    }

    /**
     * The lazily cached fallback ignores all four callbacks, so clicks, starts, app opens and
     * management-page jumps do nothing until a real listener is injected.
     */
    @NonNull
    public static DownloadActionListener getDownloadActionListener() {
        if (sDownloadActionListener == null) {
            sDownloadActionListener = new DownloadActionListener() {
                @Override
                public void onItemClick(@Nullable Context context,
                                        @NonNull DownloadModel downloadModel,
                                        @Nullable DownloadController downloadController,
                                        @Nullable DownloadEventConfig downloadEventConfig) {

                }

                @Override
                public void onItemStart(@Nullable Context context,
                                        @NonNull DownloadModel downloadModel,
                                        @Nullable DownloadController downloadController) {

                }

                @Override
                public void onOpenApp(@Nullable Context context,
                                      @NonNull DownloadModel downloadModel,
                                      @Nullable DownloadController downloadController,
                                      @Nullable DownloadEventConfig downloadEventConfig,
                                      String applog, @NonNull String packageName) {

                }

                @Override
                public void onJumpManagementPage(@Nullable Context context,
                                                 @NonNull DownloadModel downloadModel,
                                                 @Nullable DownloadController downloadController,
                                                 @Nullable DownloadEventConfig downloadEventConfig) {

                }
            };
        }
        return sDownloadActionListener;
    }

    public static void setDownloadActionListener(
            @NonNull DownloadActionListener downloadActionListener) {
        GlobalInfo.sDownloadActionListener = downloadActionListener;
    }

    /**
     * The uncached fallback is an identity transform: it ignores k and returns the same array it
     * was given, so the data passes through unencrypted. Because it is never stored, initCheck
     * still treats the encryptor as missing.
     */
    @NonNull
    public static IEncryptor getEncryptor() {
        if (null == sEncryptor) {
            return new IEncryptor() {
                @Override
                public byte[] encrypt(byte[] bytes, int k) {
                    return bytes;
                }
            };
        }
        return sEncryptor;
    }

    public static void setMonitorListener(
            @NonNull IAppDownloadMonitorListener monitorListener) {
        GlobalInfo.sMonitorListener = monitorListener;
    }

    /**
     * Caches a no-op listener on first call, so monitor events sent before a real listener is
     * injected are dropped, not queued.
     */
    public static IAppDownloadMonitorListener getMonitorListener() {
        if (sMonitorListener == null) {
            sMonitorListener = new IAppDownloadMonitorListener() {
                @Override
                public void onAppDownloadMonitorSend(final DownloadInfo mDownloadInfo,
                                                     final BaseException baseException, int mScene) {

                }
            };
        }
        return sMonitorListener;
    }

    /**
     * Creates a DefaultPermissionChecker once and keeps it; a later setter call replaces the
     * cached default.
     */
    @NonNull
    public static DownloadPermissionChecker getDownloadPermissionChecker() {
        if (sDownloadPermissionChecker == null) {
            sDownloadPermissionChecker = new DefaultPermissionChecker();
        }
        return sDownloadPermissionChecker;
    }

    public static void setDownloadPermissionChecker(
            @NonNull DownloadPermissionChecker downloadPermissionChecker) {
        GlobalInfo.sDownloadPermissionChecker = downloadPermissionChecker;
    }

    /**
     * No default exists, so this returns null until setUserInfoListener is called.
     */
    public static IUserInfoListener getUserInfoListener() {
        return sUserInfoListener;
    }

    public static void setUserInfoListener(IUserInfoListener userInfoListener) {
        GlobalInfo.sUserInfoListener = userInfoListener;
    }

    /**
     * On first use, caches a monitor whose six overloads all ignore their arguments, so reported
     * exceptions, data errors and path errors are discarded until a real monitor is set.
     */
    @NonNull
    public static ITTDownloaderMonitor getTTMonitor() {
        if (sTTDownloaderMonitor == null) {
            sTTDownloaderMonitor = new ITTDownloaderMonitor() {
                @Override
                public void monitorException(Throwable throwable, String message) {

                }

                @Override
                public void monitorException(boolean report, Throwable throwable, String message) {

                }

                @Override
                public void monitorDataError(String message) {

                }

                @Override
                public void monitorDataError(boolean report, String message) {

                }

                @Override
                public void monitorPathError(String message) {

                }

                @Override
                public void monitorPathError(boolean report, String message) {

                }
            };
        }
        return sTTDownloaderMonitor;
    }

    public static void setTTDownloaderMonitor(ITTDownloaderMonitor sTTDownloaderMonitor) {
        GlobalInfo.sTTDownloaderMonitor = sTTDownloaderMonitor;
    }

    public static void setUrlHandler(IUrlHandler urlHandler) {
        sUrlHandler = urlHandler;
    }

    /**
     * Null until setUrlHandler runs; callers must check before use.
     */
    public static IUrlHandler getUrlHandler() {
        return sUrlHandler;
    }

    public static void setOpenAppListener(IOpenAppListener mOpenAppListener) {
        sOpenAppListener = mOpenAppListener;
    }

    /**
     * Caches a listener that ignores app-open events, so the method never returns null.
     */
    @NonNull
    public static IOpenAppListener getOpenAppListener() {
        if (sOpenAppListener == null) {
            sOpenAppListener = new IOpenAppListener() {
                @Override
                public void onOpenApp(@Nullable Context context, @NonNull DownloadModel downloadModel, @Nullable DownloadController downloadController, @Nullable DownloadEventConfig downloadEventConfig, String source, int type) {

                }
            };
        }
        return sOpenAppListener;
    }

    /**
     * Nothing is stored here: the authority is handed straight to the AppDownloader singleton,
     * which owns it from then on.
     */
    public static void setFileProviderAuthority(String authority) {
        AppDownloader.getInstance().setFileProviderAuthority(authority);
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static void setInstallGuideViewListener(IInstallGuideViewListener listener) {
        sInstallGuideViewListener = listener;
    }

    public static void setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener listener) {
        mDownloadAutoInstallInterceptListener = listener;
    }

    /**
     * Returns null when no intercept listener was set.
     */
    public static DownloadAutoInstallInterceptListener getDownloadAutoInstallInterceptListener(){
        return mDownloadAutoInstallInterceptListener;
    }

    /**
     * Returns whatever setDownloadCertManager last stored, including null.
     */
    public static IDownloadCertManager getDownloadCertManager() {
        return sDownloadCertManager;
    }

    public static void setDownloaderMonitor(IDownloaderMonitor downloaderMonitor) {
        sDownloaderMonitor = downloaderMonitor;
    }

    /**
     * Caches a monitor whose duration, status-and-duration and status-rate calls all do nothing,
     * so metrics reported before injection are lost.
     */
    @NonNull
    public static IDownloaderMonitor getDownloaderMonitor() {
        if (sDownloaderMonitor == null) {
            sDownloaderMonitor = new IDownloaderMonitor() {
                @Override
                public void monitorDuration(String serviceName, JSONObject category, JSONObject metric) {

                }

                @Override
                public void monitorStatusAndDuration(String serviceName, int status, JSONObject category, JSONObject metric) {

                }

                @Override
                public void monitorStatusRate(String serviceName, int status, JSONObject logExtra) {

                }
            };
        }
        return sDownloaderMonitor;
    }

    public static void setDownloadTLogger(DownloadTLogger sDownloadTLogger) {
        GlobalInfo.sDownloadTLogger = sDownloadTLogger;
    }

    /**
     * Delegates to the downloader Logger; this class keeps no copy of the level.
     */
    public static void setLogLevel(int level){
        Logger.setLogLevel(level);
    }

    /**
     * Null until setDownloadTLogger is called; no fallback logger is created.
     */
    public static DownloadTLogger getDownloadTLogger() {
        return sDownloadTLogger;
    }

    public static void setDownloadClearSpaceListener(DownloadClearSpaceListener listener) {
        sDownloadClearSpaceListener = listener;
    }

    /**
     * Returns null until a clear-space listener is registered through the setter above.
     */
    public static DownloadClearSpaceListener getDownloadClearSpaceListener() {
        return sDownloadClearSpaceListener;
    }
}
