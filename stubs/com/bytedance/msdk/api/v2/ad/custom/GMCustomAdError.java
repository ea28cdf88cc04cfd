/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMCustomAdError: the error a custom network
 * adapter reports.
 */
package com.bytedance.msdk.api.v2.ad.custom;

public class GMCustomAdError {
    private final int code;
    private final String message;

    public GMCustomAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "GMCustomAdError{code=" + code + ", message='" + message + "'}";
    }
}
