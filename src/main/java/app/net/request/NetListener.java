/*
 * Base listener for request lifecycle events, typed by the result type T and the request type R.
 * Every hook has an empty body, so subclasses override only the events they need. Error and
 * success hooks receive both the request and its NetResponse2.
 */
package app.net.request;

import app.net.response.NetResponse2;

public abstract class NetListener<T, R extends NetRequest> {
    /**
     * Status codes run upward from 10000, which marks success. Each code is paired with a _DESC
     * message string for that outcome.
     */
    public static final int ERROR_CODE_REQUEST_SUCCESS = 10000;
    public static final String ERROR_CODE_REQUEST_SUCCESS_DESC = "网络请求成功";

    public static final int ERROR_CODE_PRE_REQUEST = 10001;
    public static final String ERROR_CODE_PRE_REQUEST_DESC = "网络请求失败，请重试(10001)";

    public static final int ERROR_CODE_NO_NETWORK = 10002;
    public static final String ERROR_CODE_NO_NETWORK_DESC = "网络异常，请保持网络连接畅通，再重新操作";

    public static final int ERROR_CODE_IO_EXCEPTION = 10003;
    public static final String ERROR_CODE_IO_EXCEPTION_DESC = "网络请求失败，请重试(10003)";

    public static final int ERROR_CODE_PARSE_BODY_EXCEPTION = 10004;
    public static final String ERROR_CODE_PARSE_BODY_EXCEPTION_DESC = "网络请求失败，请重试(10004)";

    public static final int ERROR_CODE_DATA_CONVERT = 10005;
    public static final String ERROR_CODE_DATA_CONVERT_DESC = "网络请求失败，请重试(10005)";

    public static final int ERROR_CODE_HTTP_CODE_ERROR = 10006;
    public static final String ERROR_CODE_HTTP_CODE_ERROR_DESC = "网络请求失败，请重试(10006)";

    public static final int ERROR_CODE_SERVER_ERROR = 10007;
    public static final String ERROR_CODE_SERVER_ERROR_DESC = "网络请求失败，请重试(100017)";

    /**
     * Start, end and progress hooks do nothing here. Progress reports a fraction together with the
     * downloaded and total lengths as floats.
     */
    public void onNetEnd(R request) {

    }

    public void onNetStart(R request) {

    }


    public void onNetProgress(R request, float progress, float downloadLength, float contentLength) {

    }

    /**
     * network request error
     */
    public void onNetError(R request, NetResponse2<T, R> response) {
    }

    /**
     * network request success
     */
    public void onNetSuccess(R request, NetResponse2<T, R> response) {
    }
}
