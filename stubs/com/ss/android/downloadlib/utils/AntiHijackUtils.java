// Stand-in for the downloader library's install-hijack guard (com.ss.android.downloadlib, not served): it hooks the system activity manager, which a stand-in can't; it records that the guard was asked for.
package com.ss.android.downloadlib.utils;

public class AntiHijackUtils {
    private static volatile boolean sRequested;

    public static void tryHookAms() {
        sRequested = true;
    }

    public static boolean isRequested() {
        return sRequested;
    }
}
