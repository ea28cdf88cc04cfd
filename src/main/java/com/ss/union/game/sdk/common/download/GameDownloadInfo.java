package com.ss.union.game.sdk.common.download;

/** The state of the download task for a URL (the component's status code). */
public class GameDownloadInfo {
    public int status;
}
