// Stand-in for the downloader core (com.ss.android.socialbase.downloader, not served): runs each task on a worker thread, streams the HTTP answer into its file, resumes with a Range request, and reports each state change to the task's listeners and the global event listener.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.IDownloadCacheSyncStatusListener;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.network.DefaultDownloadHttpService;
import com.ss.android.socialbase.downloader.network.IDownloadHttpConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.network.NetTrafficManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    private static volatile Downloader sInstance;
    private static volatile IDownloadHttpService sHttpService;

    private final Context context;
    private final Map<Integer, DownloadInfo> infos = new ConcurrentHashMap<>();
    private final Map<Integer, List<IDownloadListener>> listeners = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> stopRequests = new ConcurrentHashMap<>();
    private final List<IDownloadCacheSyncStatusListener> cacheSyncListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Downloader(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static Downloader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Downloader.class) {
                if (sInstance == null) {
                    sInstance = new Downloader(context);
                }
            }
        }
        return sInstance;
    }

    public static void init(DownloaderBuilder builder) {
        if (builder != null && builder.getHttpService() != null) {
            sHttpService = builder.getHttpService();
        }
    }

    public static int generateId(String url, String savePath) {
        return (url + "|" + savePath).hashCode() & 0x7fffffff;
    }

    public void registerDownloadCacheSyncListener(IDownloadCacheSyncStatusListener listener) {
        if (listener != null) {
            cacheSyncListeners.add(listener);
            listener.onSuccess();
        }
    }

    public void addListener(int id, IDownloadListener listener) {
        if (listener == null) {
            return;
        }
        List<IDownloadListener> list = listeners.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(id, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(int id, IDownloadListener listener) {
        List<IDownloadListener> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Starts (or restarts) the download of url into savePath/name and returns its id. A task that
     * is already running is left alone.
     */
    public int download(String url, String savePath, String name, List<HttpHeader> headers, DownloadInfoConfig config) {
        int id = generateId(url, savePath);
        DownloadInfo info = infos.get(id);
        if (info == null || !TextUtils.equals(info.getName(), name)) {
            info = new DownloadInfo(id, url, name, savePath);
            infos.put(id, info);
        }
        if (config != null) {
            config.apply(info);
        }
        if (DownloadStatus.isDownloading(info.getStatus())) {
            return id;
        }
        start(info, headers);
        return id;
    }

    private void start(final DownloadInfo info, final List<HttpHeader> headers) {
        stopRequests.remove(info.getId());
        info.setStatus(DownloadStatus.PENDING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(info, headers);
            }
        });
    }

    private void runTask(DownloadInfo info, List<HttpHeader> headers) {
        IDownloadHttpService service = sHttpService != null ? sHttpService : new DefaultDownloadHttpService();
        File dir = new File(info.getSavePath());
        File target = new File(dir, info.getName());
        IDownloadHttpConnection connection = null;
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new BaseException(1021, "can't create " + dir);
            }
            long existing = target.exists() ? target.length() : 0;
            List<HttpHeader> requestHeaders = new ArrayList<>();
            if (headers != null) {
                requestHeaders.addAll(headers);
            }
            if (existing > 0) {
                requestHeaders.add(new HttpHeader("Range", "bytes=" + existing + "-"));
            }
            info.setStatus(DownloadStatus.START);
            notify(info, DownloadStatus.START, null);
            connection = service.downloadWithConnection(info.getRetryCount(), info.getUrl(), requestHeaders);
            if (connection == null) {
                throw new BaseException(1022, "no connection");
            }
            int code = connection.getResponseCode();
            info.setHttpStatusCode(code);
            if (code != 200 && code != 206) {
                throw new BaseException(1004, "http status " + code);
            }
            boolean append = code == 206 && existing > 0;
            long length = parseLength(connection.getResponseHeaderField("Content-Length"));
            info.setTotalBytes(length < 0 ? -1 : (append ? existing + length : length));
            info.setCurBytes(append ? existing : 0);
            info.setStatus(DownloadStatus.RUNNING);
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(target, append);
            try {
                byte[] buffer = new byte[8192];
                int read;
                long lastNotify = 0;
                while ((read = in.read(buffer)) != -1) {
                    if (stopRequests.containsKey(info.getId())) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    info.setCurBytes(info.getCurBytes() + read);
                    NetTrafficManager.getInstance().addBytes(read);
                    long now = System.currentTimeMillis();
                    if (now - lastNotify > 200) {
                        lastNotify = now;
                        notify(info, DownloadStatus.RUNNING, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            Boolean cancel = stopRequests.remove(info.getId());
            if (cancel != null) {
                if (cancel) {
                    target.delete();
                    info.setCurBytes(0);
                    info.setStatus(DownloadStatus.CANCELED);
                    notify(info, DownloadStatus.CANCELED, null);
                } else {
                    info.setStatus(DownloadStatus.PAUSED);
                    notify(info, DownloadStatus.PAUSED, null);
                }
                return;
            }
            if (info.getTotalBytes() <= 0) {
                info.setTotalBytes(info.getCurBytes());
            }
            info.setStatus(DownloadStatus.SUCCESSED);
            notify(info, DownloadStatus.SUCCESSED, null);
        } catch (Throwable t) {
            BaseException e = t instanceof BaseException ? (BaseException) t : new BaseException(1000, t);
            info.setFailedException(e);
            info.increaseRetryCount();
            info.setStatus(DownloadStatus.FAILED);
            notify(info, DownloadStatus.FAILED, e);
        } finally {
            if (connection != null) {
                connection.end();
            }
        }
    }

    private static long parseLength(String value) {
        try {
            return value == null ? -1 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void notify(final DownloadInfo info, final int status, final BaseException e) {
        final List<IDownloadListener> targets = new ArrayList<>();
        List<IDownloadListener> list = listeners.get(info.getId());
        if (list != null) {
            targets.addAll(list);
        }
        IDownloadListener global = DownloadComponentManager.getDownloadEventListener();
        if (global != null) {
            targets.add(global);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IDownloadListener listener : targets) {
                    switch (status) {
                        case DownloadStatus.START:
                            listener.onStart(info);
                            break;
                        case DownloadStatus.RUNNING:
                            listener.onProgress(info);
                            break;
                        case DownloadStatus.PAUSED:
                            listener.onPause(info);
                            break;
                        case DownloadStatus.FAILED:
                            listener.onFailed(info, e);
                            break;
                        case DownloadStatus.SUCCESSED:
                            listener.onSuccessed(info);
                            break;
                        case DownloadStatus.CANCELED:
                            listener.onCanceled(info);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public void pause(int id) {
        DownloadInfo info = infos.get(id);
        if (info != null && DownloadStatus.isDownloading(info.getStatus())) {
            stopRequests.put(id, false);
        }
    }

    public void resume(int id) {
        DownloadInfo info = infos.get(id);
        if (info != null && !DownloadStatus.isDownloading(info.getStatus()) && info.getStatus() != DownloadStatus.SUCCESSED) {
            start(info, null);
        }
    }

    public void cancel(int id) {
        DownloadInfo info = infos.get(id);
        if (info == null) {
            return;
        }
        if (DownloadStatus.isDownloading(info.getStatus())) {
            stopRequests.put(id, true);
        } else {
            new File(info.getSavePath(), info.getName()).delete();
            info.setCurBytes(0);
            info.setStatus(DownloadStatus.CANCELED);
            notify(info, DownloadStatus.CANCELED, null);
        }
    }

    public DownloadInfo getDownloadInfo(int id) {
        return infos.get(id);
    }

    /**
     * The task of url whose save path or id text is key; with an empty key, the first task of url.
     */
    public DownloadInfo getDownloadInfo(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (DownloadInfo info : infos.values()) {
            if (url.equals(info.getUrl()) && (TextUtils.isEmpty(key) || key.equals(info.getSavePath())
                    || key.equals(String.valueOf(info.getId())))) {
                return info;
            }
        }
        return null;
    }

    public List<DownloadInfo> getAllDownloadInfo() {
        return new ArrayList<>(infos.values());
    }

    public List<DownloadInfo> getDownloadInfosWithMimeType(String mimeType) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            if (mimeType == null || mimeType.equals(info.getMimeType())) {
                result.add(info);
            }
        }
        return result;
    }

    public List<DownloadInfo> getUnCompletedDownloadInfosWithMimeType(String mimeType) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : getDownloadInfosWithMimeType(mimeType)) {
            if (info.getStatus() != DownloadStatus.SUCCESSED) {
                result.add(info);
            }
        }
        return result;
    }

    public boolean isDownloadServiceForeground(int id) {
        DownloadInfo info = infos.get(id);
        return info != null && DownloadStatus.isDownloading(info.getStatus());
    }

    public Context getContext() {
        return context;
    }

    /** Per-task options set when a task is created or restarted. */
    public interface DownloadInfoConfig {
        void apply(DownloadInfo info);
    }
}
