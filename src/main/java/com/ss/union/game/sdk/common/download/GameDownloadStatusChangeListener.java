package com.ss.union.game.sdk.common.download;

/**
 * Told how an app download bound through GameDownloadManager.bind goes (percent for active and
 * paused); a failure with null info means the download component could not be reached.
 */
public interface GameDownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart();

    void onDownloadActive(GameDownloadShortInfo info, int percent);

    void onDownloadPaused(GameDownloadShortInfo info, int percent);

    void onDownloadFailed(GameDownloadShortInfo info);

    void onInstalled(GameDownloadShortInfo info);

    void onDownloadFinished(GameDownloadShortInfo info);
}
