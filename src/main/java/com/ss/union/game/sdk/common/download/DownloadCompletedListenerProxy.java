/*
 * Fans out each download lifecycle callback (start, cancel, failure, finish, install) to the
 * non-null listeners in a list handed in at construction. The list is kept by reference, so
 * listeners the owner adds or removes later are reached on the next callback without building a
 * new proxy. Each callback copies the list into an array and then walks the copy, so a listener
 * that registers or unregisters during its own callback does not disturb delivery to the rest. A
 * null or empty list makes every callback a no-op.
 */
package com.ss.union.game.sdk.common.download;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public class DownloadCompletedListenerProxy implements DownloadCompletedListener {
    /**
     * Assigned directly from the constructor argument with no copy, so this proxy and whoever
     * passed the list see the same contents.
     */
    private List<DownloadCompletedListener> listeners;

    public DownloadCompletedListenerProxy(List<DownloadCompletedListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
        if (listeners != null && listeners.size() > 0) {
            // Iterating the live list while a callback adds or removes a listener would throw
            // ConcurrentModificationException for lists such as ArrayList; the array copy makes
            // each delivery run over a fixed set.
            DownloadCompletedListener[] array = listeners.toArray(new DownloadCompletedListener[]{});
            for (DownloadCompletedListener listener : array) {
                // Null entries are skipped so one empty slot does not stop delivery to the
                // listeners after it.
                if (listener != null) {
                    listener.onCanceled(downloadInfo);
                }
            }
        }
    }

    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String packageName) {
        if (listeners != null && listeners.size() > 0) {
            DownloadCompletedListener[] array = listeners.toArray(new DownloadCompletedListener[]{});
            for (DownloadCompletedListener listener : array) {
                if (listener != null) {
                    listener.onDownloadFailed(downloadInfo, e, packageName);
                }
            }
        }
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String packageName) {
        if (listeners != null && listeners.size() > 0) {
            DownloadCompletedListener[] array = listeners.toArray(new DownloadCompletedListener[]{});
            for (DownloadCompletedListener listener : array) {
                if (listener != null) {
                    listener.onDownloadFinished(downloadInfo, packageName);
                }
            }
        }
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig) {
        if (listeners != null && listeners.size() > 0) {
            DownloadCompletedListener[] array = listeners.toArray(new DownloadCompletedListener[]{});
            for (DownloadCompletedListener listener : array) {
                if (listener != null) {
                    listener.onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                }
            }
        }
    }

    @Override
    public void onInstalled(DownloadInfo downloadInfo, String packageName) {
        if (listeners != null && listeners.size() > 0) {
            DownloadCompletedListener[] array = listeners.toArray(new DownloadCompletedListener[]{});
            for (DownloadCompletedListener listener : array) {
                if (listener != null) {
                    listener.onInstalled(downloadInfo, packageName);
                }
            }
        }
    }

}
