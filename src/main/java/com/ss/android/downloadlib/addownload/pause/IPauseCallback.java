/*
 * Callback that carries out the actual pause for a native download model.
 */
package com.ss.android.downloadlib.addownload.pause;

import com.ss.android.downloadad.api.model.NativeDownloadModel;

public interface IPauseCallback {

    void pause(NativeDownloadModel downloadModel);
}
