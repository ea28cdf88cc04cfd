/*
 * Holds the outcome of one request: the parsed payload, headers, timing, HTTP status and message,
 * any exception and the request object. The private code field picks which error source
 * getErrorCode and getMessage read from. Calling setErrorDetail switches code to the server-error
 * value and fills the custom error fields, so both getters then report those fields.
 */
package app.net.response;

import android.text.TextUtils;

import app.net.request.NetListener;
import app.net.request.NetRequest;

import java.util.Map;
import java.util.Set;

/**
 * Holds one request's result; code decides which error source getErrorCode and getMessage
 * read from.
 */
public class NetResponse2<T, R extends NetRequest> {

  public T data;

  public Map<String, String> headers;

  public long timeCost;

  /**
   * 网络请求返回码
   */
  public int networkCode;

  /**
   * 网络请求返回详情
   */
  public String networkMessage;

  public String detail;

  private int code;

  private String defaultMessage;

  /**
   * 请求异常堆栈
   */
  public Throwable exception;

  public R extraInfo;

  /**
   * 自定义错误码
   */
  public int errorCode;

  public String errorMessage;

  public String errorExtra;

  public NetResponse2(T data, int networkCode, String networkMessage, String detail, int code, String defaultMessage, Throwable exception, Map<String, String> headers, R extraInfo) {
    this.data = data;
    this.code = code;
    this.defaultMessage = defaultMessage;

    this.networkCode = networkCode;
    this.networkMessage = networkMessage;
    this.detail = detail;
    this.exception = exception;
    this.headers = headers;
    this.extraInfo = extraInfo;
  }


  /**
   * Server error returns the custom errorCode, an HTTP code error returns networkCode, and any
   * other value returns code itself, so success returns the success constant.
   */
  public int getErrorCode() {
    if (code == NetListener.ERROR_CODE_SERVER_ERROR) {
      return errorCode;
    } else if (code == NetListener.ERROR_CODE_HTTP_CODE_ERROR) {
      return networkCode;
    }
    return code;
  }

  @Deprecated
  public String getHeader(String name) {
    // An empty or null name returns null before the map is touched. The lookup is exact-case;
    // getHeaderIgnoreCase scans for a key match instead.
    if (TextUtils.isEmpty(name)) {
      return null;
    }
    if (headers != null) {
      return headers.get(name);
    }

    return null;
  }

  public String getHeaderIgnoreCase(String name) {
    if (TextUtils.isEmpty(name)) {
      return null;
    }
    if (headers != null) {
      // A linear scan returns the value of the first key that equals name ignoring case. If
      // several keys differ only in case, the map's iteration order decides which one wins.
      Set<String> keys = headers.keySet();
      for (String s : keys) {
        if (name.equalsIgnoreCase(s)) {
          return headers.get(s);
        }
      }
    }
    return null;
  }

  public boolean isNetworkError() {
    return code == NetListener.ERROR_CODE_HTTP_CODE_ERROR;
  }

  public boolean isCustomError() {
    return code == NetListener.ERROR_CODE_SERVER_ERROR;
  }

  public boolean isSuccess() {
    return code == NetListener.ERROR_CODE_REQUEST_SUCCESS;
  }

  /**
   * Known codes map to fixed descriptions. Server and HTTP errors prefer their own message and use
   * the fixed text only when that message is empty.
   */
  public String getMessage() {

    String msg = null;

    if (code == NetListener.ERROR_CODE_REQUEST_SUCCESS) {
      // success
      msg = "success";
    } else if (code == NetListener.ERROR_CODE_SERVER_ERROR) {
      // api error
      if (TextUtils.isEmpty(errorMessage)) {
        msg = NetListener.ERROR_CODE_SERVER_ERROR_DESC;
      } else {
        msg = errorMessage;
      }
    } else if (code == NetListener.ERROR_CODE_HTTP_CODE_ERROR) {
      // network error
      if (TextUtils.isEmpty(networkMessage)) {
        msg = NetListener.ERROR_CODE_HTTP_CODE_ERROR_DESC;
      } else {
        msg = networkMessage;
      }
    } else if (code == NetListener.ERROR_CODE_NO_NETWORK) {
      msg = NetListener.ERROR_CODE_NO_NETWORK_DESC;
    } else if (code == NetListener.ERROR_CODE_PRE_REQUEST) {
      msg = NetListener.ERROR_CODE_PRE_REQUEST_DESC;
    } else if (code == NetListener.ERROR_CODE_IO_EXCEPTION) {
      msg = NetListener.ERROR_CODE_IO_EXCEPTION_DESC;
    } else if (code == NetListener.ERROR_CODE_PARSE_BODY_EXCEPTION) {
      msg = NetListener.ERROR_CODE_PARSE_BODY_EXCEPTION_DESC;
    } else if (code == NetListener.ERROR_CODE_DATA_CONVERT) {
      msg = NetListener.ERROR_CODE_DATA_CONVERT_DESC;
    }

    // Any code not matched above leaves msg null, so defaultMessage is returned. For example, an
    // unknown code 999 returns whatever message the constructor received.
    return TextUtils.isEmpty(msg) ? defaultMessage : msg;
  }

  /**
   * Returns this for chaining. The code is overwritten, so afterwards isCustomError is true and
   * isSuccess is false, whatever the response held before.
   */
  public NetResponse2 setErrorDetail(int errorCode, String message, String extra) {
    this.code = NetListener.ERROR_CODE_SERVER_ERROR;
    this.errorCode = errorCode;
    this.errorMessage = message;
    this.errorExtra = extra;
    return this;
  }
}
