/*
 * Stand-in for the Tencent ad SDK's (com.qq.e, GDT/YLH) AdError: why a load or show failed.
 */
package com.qq.e.comm.util;

public class AdError {
    /** A load was asked before GDTAdSdk.init. */
    public static final int NOT_INIT = 2001;
    /** A load named no placement id. */
    public static final int NO_PLACEMENT = 2002;
    /** A show was asked of an ad that is not loaded, already shown or destroyed. */
    public static final int NOT_READY = 2003;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
