/*
 * Step in the pause chain run by PauseInterceptorManager; returning true ends the chain, and the
 * manager then skips its own pause call.
 */
package com.ss.android.downloadlib.addownload.pause;

import android.content.Context;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IPauseInterceptor {

    boolean interceptor(NativeDownloadModel downloadModel, int deleteAppData, IPauseCallback callback, boolean paused, Context context, DownloadInfo info);
}
