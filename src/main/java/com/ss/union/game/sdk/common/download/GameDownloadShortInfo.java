package com.ss.union.game.sdk.common.download;

/**
 * A download task as the download component reports it: id, status, bytes so far of the total,
 * file name, why it failed, and whether it waits for Wi-Fi.
 */
public class GameDownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;
}
