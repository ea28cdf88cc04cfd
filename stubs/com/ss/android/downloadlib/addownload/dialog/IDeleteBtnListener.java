// Stand-in for the downloader library's delete-button callback (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.addownload.dialog;

public interface IDeleteBtnListener {
    void delete();
}
