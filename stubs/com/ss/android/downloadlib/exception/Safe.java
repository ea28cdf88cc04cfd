// Stand-in for the downloader library's guarded runner (com.ss.android.downloadlib, not served): runs a block and reports what it throws.
package com.ss.android.downloadlib.exception;

public class Safe {
    public static void noCatch(Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            TTDownloaderMonitor.inst().monitorException(t, "Safe.noCatch");
        }
    }
}
