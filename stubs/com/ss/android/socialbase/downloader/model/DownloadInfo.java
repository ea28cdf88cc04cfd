// Stand-in for the downloader core's task record (com.ss.android.socialbase.downloader, not served): url, target file, state and byte counts of one download.
package com.ss.android.socialbase.downloader.model;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;

public class DownloadInfo {
    private final int id;
    private final String url;
    private final String name;
    private final String savePath;
    private String title;
    private String mimeType;
    private String packageName;
    private String extra;
    private boolean onlyWifi;
    private volatile int status = DownloadStatus.IDLE;
    private volatile long curBytes;
    private volatile long totalBytes;
    private int httpStatusCode;
    private int retryCount;
    private long prepareTime;
    private long startTime;
    private long finishTime;
    private BaseException failedException;
    private boolean hasDoInstallation;

    public DownloadInfo(int id, String url, String name, String savePath) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.savePath = savePath;
        this.prepareTime = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTargetFilePath() {
        return new File(savePath, name).getAbsolutePath();
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? name : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public void setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public int getStatus() {
        return status;
    }

    public int getRealStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        if (status == DownloadStatus.START && startTime == 0) {
            startTime = System.currentTimeMillis();
        } else if (status == DownloadStatus.SUCCESSED) {
            finishTime = System.currentTimeMillis();
        }
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getExpectFileLength() {
        return totalBytes;
    }

    public int getDownloadProcess() {
        if (totalBytes <= 0) {
            return 0;
        }
        return (int) (curBytes * 100 / totalBytes);
    }

    public boolean isDownloaded() {
        return status == DownloadStatus.SUCCESSED && new File(getTargetFilePath()).exists();
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public BaseException getFailedException() {
        return failedException;
    }

    public void setFailedException(BaseException failedException) {
        this.failedException = failedException;
    }

    public BaseException getHeadConnectionException() {
        return failedException;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void increaseRetryCount() {
        retryCount++;
    }

    public int getTotalRetryCount() {
        return retryCount;
    }

    public int getCurRetryTime() {
        return retryCount;
    }

    public int getCurRetryTimeInTotal() {
        return retryCount;
    }

    public int getRetryScheduleCount() {
        return 0;
    }

    public int getFailedResumeCount() {
        return 0;
    }

    public int getChunkCount() {
        return 1;
    }

    public int getPreconnectLevel() {
        return 0;
    }

    public long getDownloadPrepareTime() {
        return startTime == 0 ? 0 : startTime - prepareTime;
    }

    public long getDownloadStartTimeStamp() {
        return startTime;
    }

    public long getDownloadFinishTimeStamp() {
        return finishTime;
    }

    public boolean isHasDoInstallation() {
        return hasDoInstallation;
    }

    public void setHasDoInstallation(boolean hasDoInstallation) {
        this.hasDoInstallation = hasDoInstallation;
    }

    public long getRealDownloadTime() {
        if (startTime == 0) {
            return 0;
        }
        return (finishTime == 0 ? System.currentTimeMillis() : finishTime) - startTime;
    }

    public long getAllConnectTime() {
        return getDownloadPrepareTime();
    }

    public long getFirstSpeedTime() {
        return getDownloadPrepareTime();
    }

    public double getNetworkQuality() {
        long time = getRealDownloadTime();
        return time <= 0 ? 0 : curBytes * 1000.0 / time;
    }

    public boolean isNeedIndependentProcess() {
        return false;
    }

    public boolean isNeedRetryDelay() {
        return false;
    }

    public boolean isNeedHttpsToHttpRetry() {
        return false;
    }

    public boolean isHttpsToHttpRetryUsed() {
        return false;
    }

    public boolean isNeedChunkDowngradeRetry() {
        return false;
    }

    public boolean isChunkDowngradeRetryUsed() {
        return false;
    }

    public boolean isBackUpUrlUsed() {
        return false;
    }

    public boolean isRwConcurrent() {
        return false;
    }
}
