// Stand-in for the app-downloader (com.ss.android.socialbase.appdownloader, not served): turns app tasks into downloader tasks, asks the interceptor first, and hands finished APKs to the completed listener and the installer.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.depend.IAppDownloadCompletedListener;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadDepend;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadInterceptor;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadLaunchResumeListener;
import com.ss.android.socialbase.appdownloader.depend.IAppDownloadMonitorListener;
import com.ss.android.socialbase.appdownloader.depend.IBeforeAppInstallInterceptor;
import com.ss.android.socialbase.appdownloader.depend.IReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppDownloader {
    private static final AppDownloader INSTANCE = new AppDownloader();

    private Context context;
    private String configName;
    private IAppDownloadDepend depend;
    private IAppDownloadCompletedListener completedListener;
    private IAppDownloadMonitorListener monitorListener;
    private IAppDownloadLaunchResumeListener launchResumeListener;
    private IReserveWifiStatusListener reserveWifiStatusListener;
    private IBeforeAppInstallInterceptor beforeAppInstallInterceptor;
    private IAppDownloadInterceptor appDownloadInterceptor;
    private String fileProviderAuthority;

    public static AppDownloader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String configName, IAppDownloadDepend depend,
                     IAppDownloadCompletedListener completedListener, IAppDownloadMonitorListener monitorListener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.configName = configName;
        this.depend = depend;
        this.completedListener = completedListener;
        this.monitorListener = monitorListener;
    }

    public void setAppDownloadLaunchResumeListener(IAppDownloadLaunchResumeListener listener) {
        this.launchResumeListener = listener;
    }

    public void setReserveWifiStatusListener(IReserveWifiStatusListener listener) {
        this.reserveWifiStatusListener = listener;
    }

    public IReserveWifiStatusListener getReserveWifiStatusListener() {
        return reserveWifiStatusListener;
    }

    public void setBeforeAppInstallInterceptor(IBeforeAppInstallInterceptor interceptor) {
        this.beforeAppInstallInterceptor = interceptor;
    }

    public void setAppDownloadInterceptor(IAppDownloadInterceptor interceptor) {
        this.appDownloadInterceptor = interceptor;
    }

    public void setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }

    public String getDownloadDir(Context context) {
        if (depend != null) {
            String dir = depend.getDownloadDir(context);
            if (!TextUtils.isEmpty(dir)) {
                return dir;
            }
        }
        return new File(context.getFilesDir(), "downloads").getAbsolutePath();
    }

    /**
     * Starts the task and returns its id, or 0 when the interceptor refused it or it has no url.
     */
    public int addDownloadTask(AppTaskBuilder builder) {
        if (builder == null || TextUtils.isEmpty(builder.getUrl())) {
            return 0;
        }
        if (appDownloadInterceptor != null && appDownloadInterceptor.intercept(builder)) {
            return 0;
        }
        final Context ctx = builder.getContext() != null ? builder.getContext() : context;
        String savePath = TextUtils.isEmpty(builder.getSavePath()) ? getDownloadDir(ctx) : builder.getSavePath();
        String name = TextUtils.isEmpty(builder.getName()) ? fileNameOf(builder.getUrl()) : builder.getName();
        final AppTaskBuilder task = builder;
        Downloader downloader = Downloader.getInstance(ctx);
        int id = Downloader.generateId(builder.getUrl(), savePath);
        if (builder.getMainThreadListener() != null) {
            downloader.addListener(id, builder.getMainThreadListener());
        }
        downloader.addListener(id, new IDownloadListener() {
            @Override
            public void onStart(DownloadInfo info) {
            }

            @Override
            public void onProgress(DownloadInfo info) {
            }

            @Override
            public void onPause(DownloadInfo info) {
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                if (monitorListener != null) {
                    monitorListener.onAppDownloadMonitorSend(info, e, 0);
                }
            }

            @Override
            public void onSuccessed(DownloadInfo info) {
                if (completedListener != null) {
                    completedListener.onDownloadCompleted(info);
                }
            }

            @Override
            public void onCanceled(DownloadInfo info) {
            }
        });
        return downloader.download(builder.getUrl(), savePath, name, builder.getHeaders(), new Downloader.DownloadInfoConfig() {
            @Override
            public void apply(DownloadInfo info) {
                info.setTitle(task.getTitle());
                info.setMimeType(TextUtils.isEmpty(task.getMimeType()) ? DownloadConstants.MIME_APK : task.getMimeType());
                info.setPackageName(task.getPackageName());
                info.setExtra(task.getExtra());
                info.setOnlyWifi(task.isOnlyWifi());
            }
        });
    }

    private static String fileNameOf(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? String.valueOf(url.hashCode() & 0x7fffffff) + ".apk" : path;
    }

    public DownloadInfo getAppDownloadInfo(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Downloader.getInstance(context).getDownloadInfo(url, getDownloadDir(context));
    }

    public List<DownloadInfo> getDownloadingDownloadInfosWithMimeType(Context context) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : Downloader.getInstance(context).getDownloadInfosWithMimeType(DownloadConstants.MIME_APK)) {
            if (DownloadStatus.isDownloading(info.getStatus())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Opens the system installer for a finished APK, unless the before-install interceptor vetoes it.
     */
    public boolean startInstall(Context context, DownloadInfo info) {
        if (info == null || info.getStatus() != DownloadStatus.SUCCESSED) {
            return false;
        }
        if (beforeAppInstallInterceptor != null && beforeAppInstallInterceptor.intercept(info)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(info.getTargetFilePath())), DownloadConstants.MIME_APK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            info.setHasDoInstallation(true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
