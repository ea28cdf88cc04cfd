/*
 * Stand-in for the QR scanner (com.volcengine.mars.qrcode.QrCode, can't be had): there is no camera
 * scanner here, so a scan ends at once as cancelled, with no text.
 */
package com.volcengine.mars.qrcode;

import android.app.Activity;

public final class QrCode {
    /** Code of a scan that ended without a result. */
    public static final int CODE_CANCELLED = 0;

    private QrCode() {
    }

    public static void execute(Activity activity, ScanCallback callback) {
        if (callback != null) {
            callback.onScanResult(CODE_CANCELLED, null);
        }
    }

    public interface ScanCallback {
        void onScanResult(int code, String result);
    }
}
