// Stand-in for the downloader library's dialog registry (com.ss.android.downloadlib, not served): the dialog shown now, if any.
package com.ss.android.downloadlib.addownload.dialog;

import android.app.Dialog;

public class AdDownloadDialogManager {
    private static final AdDownloadDialogManager INSTANCE = new AdDownloadDialogManager();
    private Dialog current;

    public static AdDownloadDialogManager Instance() {
        return INSTANCE;
    }

    public void setCurrentDialog(Dialog dialog) {
        current = dialog;
    }

    public boolean isDialogShowing() {
        return current != null && current.isShowing();
    }
}
