// Stand-in for the downloader library's thread pools (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadComponentManager {
    private static final DownloadComponentManager INSTANCE = new DownloadComponentManager();

    private ExecutorService cpuExecutor = Executors.newFixedThreadPool(2);
    private ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();

    public static DownloadComponentManager getInstance() {
        return INSTANCE;
    }

    public void submitCPUTask(Runnable runnable) {
        submitCPUTask(runnable, false);
    }

    /** With direct set the task runs on the caller's thread. */
    public void submitCPUTask(Runnable runnable, boolean direct) {
        if (runnable == null) {
            return;
        }
        if (direct) {
            runnable.run();
        } else {
            cpuExecutor.execute(runnable);
        }
    }

    public void submitScheduledTask(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            scheduledExecutor.schedule(runnable, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void destroyComponents() {
        cpuExecutor.shutdown();
        scheduledExecutor.shutdown();
        cpuExecutor = Executors.newFixedThreadPool(2);
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    public void clearAllData() {
        clearApkAndData();
        ModelManager.getInstance().removeNativeModels(new java.util.ArrayList<>(ModelManager.getInstance().getAllNativeModels().values()));
    }

    public void clearApkAndData() {
        for (DownloadInfo info : Downloader.getInstance(GlobalInfo.getContext()).getAllDownloadInfo()) {
            Downloader.getInstance(GlobalInfo.getContext()).cancel(info.getId());
            new File(info.getSavePath(), info.getName()).delete();
        }
    }
}
