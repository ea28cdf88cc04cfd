/*
 * Holds the SDK's numeric error codes as int constants, all in the 90000–90199 range. They are
 * grouped by where a failure arises: the network request and its response, reward and
 * rewarded-video requests, front-end page loading, fission and rewarded-ad business logic,
 * redirect loading and null responses. Callers compare against the values, so changing a number
 * changes what they detect.
 */
package com.bytedance.ug.sdk.alvenix.api.utils;

public class ErrorConstants {

    /**
     * ---------request errorcode---------
     */
    public static final int ERROR_REQUEST_RESPONSE_EMPTY = 90001;
    public static final int ERROR_REQUEST_RESPONSE_DATA_EMPTY = 90002;
    public static final int ERROR_REQUEST_THROWABLE_EXCEPTION = 90003;
    public static final int ERROR_REQUEST_NOT_HTTP = 90004;
    public static final int ERROR_REQUEST_RESPONSE_ILLEGAL = 90005;

    /**
     * ---------request--------------
     */
    public static final int ERROR_REQUEST_TASK_REWARD = 90011;
    /**
     * Declared after 90011 but lower in value; the request codes in this block are spread over
     * 9001x and 9002x rather than one contiguous run.
     */
    public static final int ERROR_REQUEST_EXCITING_VIDEO_AD = 90010;
    public static final int ERROR_EXCITING_VIDEO_AD_INPUT_EMPTY = 90012;
    public static final int ERROR_PACKAGE_NOT_INSTALL = 90021;

    /**
     * FE page error
     */
    public static final int ERROR_FE_PAGE_LOAD_ERROR = 90100;

    /**
     * ------error code in biz----------
     */
    public static final int ERROR_DATA_NULL = 90031;
    public static final int ERROR_FISSION_NOT_ENABLE = 90032;
    public static final int ERROR_FISSION_CODE_EMPTY = 90033;
    public static final int ERROR_FISSION_HAD_UPLOAD = 90034;
    public static final int ERROR_FISSION_UPLOAD_ERROR = 90035;
    public static final int ERROR_FISSION_IS_REQUESTING = 90036;
    public static final int ERROR_FISSION_NOT_OPEN_SWITCH = 90041;


    public static final int ERROR_AD_EXCITING_SERVER_ERROR = 90040;
    public static final int ERROR_AD_EXCITING_UI_ERROR = 90041;
    public static final int ERROR_AD_EXCITING_USER_SKIP = 90042;

    /**
     * ------error code in redirect----------
     */
    public static final int ERROR_LOADING_URL_TIME_OUT = 90071;

    /**
     * ---------response error----------
     */
    public static final int ERROR_RESPONSE_IS_NULL = 90110;

}
