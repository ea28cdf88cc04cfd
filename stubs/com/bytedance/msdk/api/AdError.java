/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) AdError: the code and message of a failed
 * load or show.
 */
package com.bytedance.msdk.api;

public class AdError {
    /** The stand-in SDK was asked to load before GMMediationAdSdk.init. */
    public static final int ERROR_CODE_NOT_INIT = 40001;
    /** The request named no ad unit id. */
    public static final int ERROR_CODE_NO_AD_UNIT = 40002;
    /** A show was asked of an ad that is not loaded, already shown or destroyed, or without an Activity. */
    public static final int ERROR_CODE_SHOW_FAIL = 40003;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
