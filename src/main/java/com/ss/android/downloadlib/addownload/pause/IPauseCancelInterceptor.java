/*
 * Hook taking a download model, an int flag and the pause callback, and returning a boolean.
 */
package com.ss.android.downloadlib.addownload.pause;

import com.ss.android.downloadad.api.model.NativeDownloadModel;

public interface IPauseCancelInterceptor {

    boolean interceptor(NativeDownloadModel downloadModel, int deleteAppData, IPauseCallback callback);
}
