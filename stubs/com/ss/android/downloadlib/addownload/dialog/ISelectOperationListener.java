// Stand-in for the downloader library's choice-dialog callback (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.addownload.dialog;

public interface ISelectOperationListener {
    void confirm();

    void cancel();
}
