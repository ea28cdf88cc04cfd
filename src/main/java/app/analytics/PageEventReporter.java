/*
 * Turns page, WebView, ad and dialog milestones into named analytics events and hands each to
 * AlveNixConfigManager.onAppLogEvent through sendEvent, which also writes a debug log line. Most
 * report methods take one of two shapes. Some copy the caller's extraParams into a new JSONObject
 * and add their own fields. Others build a fresh object with their own fields and then merge
 * extraParams on top. WebView error and timing events also record two 1/0 flags read from
 * AlveNixConfigManager and WebViewPoolManager. getMimeType classifies resource URLs for the
 * resource event.
 */
package app.analytics;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.UriUtils;

import app.adcache.SettingsManager;
import app.web.page.hook.PageInfo;
import app.web.page.hook.WebViewPoolManager;
import ads.manager.AlveNixConfigManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PageEventReporter {
    /**
     * The dialog click, show and close events share one shape: a single key field holding the
     * caller's key. A JSONException only prints its trace, and the object is still sent.
     */
    public static void reportOtherDialogClick(String key){
        JSONObject data = new JSONObject();
        try {
            data.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_other_dialog_click", data);
    }

    public static void reportPageLoadErrorStart(JSONObject extraParams){
        JSONObject data = null;
        try {
            // Serialising and reparsing copies extraParams, so fields added here never land in the
            // caller's object. A null extraParams throws NullPointerException, which this catch
            // does not handle. A parse failure leaves data null, and null is passed on to
            // sendEvent.
            data = new JSONObject(extraParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_load_error_start", data);
    }

    public static String getMimeType(String url) {
        String type = "";
        try {
            // Any throwable while reading the map is ignored and leaves type empty, so the fixed
            // table below still applies.
            for (String key : SettingsManager.INSTANCE.getLizardMimeMap().keySet()) {
                if (url.endsWith(key)) {
                    type = SettingsManager.INSTANCE.getLizardMimeMap().get(key);
                    break;
                }
            }
        } catch (Throwable e) {
        }
        if (!type.isEmpty()) {
            return type;
        }
        if (url.endsWith(".js")) {
            return "application/x-javascript";
        } else if (url.endsWith(".css")) {
            return "text/css";
        } else if (url.endsWith(".html")) {
            return "text/html";
        } else if (url.endsWith(".ico")) {
            return "image/x-icon";
        } else if (url.endsWith(".jpeg") || url.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (url.endsWith(".png")) {
            return "image/png";
        } else if (url.endsWith(".gif")) {
            return "image/gif";
        } else if (url.endsWith(".woff")) {
            return "font/woff";
        } else if (url.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (url.endsWith(".ttf")) {
            return "font/ttf";
        } else if (url.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (url.endsWith(".mp4")) {
            return "audio/mp4";
        } else if (url.endsWith(".ogg")) {
            return "audio/vorbis";
        } else if (url.endsWith(".json")) {
            return "application/json";
        }
        // Unknown suffix: fall back to the extension of the URL path
        final String path = Uri.parse(url).getPath();
        if (!TextUtils.isEmpty(path)) {
            // Uri.getPath excludes the host and query, so dots there never count. The text after
            // the last dot is returned without the dot, for example "webp" for "/img/p.webp".
            int index = path.lastIndexOf(".");
            if (index >= 0 && index < (url.length() - 1)) {
                return path.substring(index + 1);
            }
        }
        // Reached when the path is empty, has no dot, or the dot position fails the index check.
        return "unknown";
    }

    public static void reportPageHookNativeStarted(JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_hook_native_started", data);
    }



    /**
     * Builds a fresh object, since there is no extraParams to copy. On Android's JSONObject,
     * putting a null path removes the key instead of storing a null.
     */
    public static void reportAdIntercept(String path){
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_ad_intercept", data);
        String log = "ug_sdk_alvenix_ad_intercept " + path;
    }
    public static void reportPageHookNativeFinished(JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_hook_native_finished", data);
    }

    public static void reportAdInterceptResult(String path){
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("path", path);
            // result is always true here. This method never reports a false result.
            data.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_ad_intercept_result", data);
        String log = "ug_sdk_alvenix_ad_intercept_result " + path;
    }




    public static void reportPageLoadingShow(JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_loading_show", data);
    }


    /**
     * error_code carries the caller's type argument, under the same key the WebView error events
     * use for their codes.
     */
    public static void reportPageErrorPageShow(int type, JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("error_code", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_error_page_show", data);
    }

    /**
     * Starts with its own three timing fields, then copies every extraParams key on top. An extra
     * key named duration, total_duration or timestamp therefore replaces the argument's value.
     * Unlike the copy-based reporters, a null extraParams is allowed and simply adds nothing.
     */
    public static void reportWebviewCreateStart(long timestamp, long duration, long totalDuration, JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("duration", duration);
            data.put("total_duration", totalDuration);
            data.put("timestamp", timestamp);

            if (extraParams != null){
                Iterator<String> it = extraParams.keys();
                while (it.hasNext()){
                    String key = it.next();
                    // Values are copied by reference, so a nested JSONObject or JSONArray is
                    // shared between extraParams and the event.
                    data.put(key, extraParams.get(key));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_webview_create_start", data);
    }


    /**
     * Copies extraParams first and only then adds dismiss_reason and duration, so those two
     * replace any same-named keys from the caller.
     */
    public static void reportPageLoadingDismiss(long duration, String dismissReason, JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("dismiss_reason", dismissReason);
            data.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_loading_dismiss", data);
    }


    public static void reportPageShowSuccess(long loadDuration, JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            // duration holds loadDuration and replaces any duration key already in extraParams.
            data.put("duration", loadDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_show_success", data);
    }

    public static void reportWebviewReceivedError(WebView webView, int errorCode, String errorDesc,
                                                  JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("error_code", errorCode);
            data.put("error_msg", errorDesc);
            // is_ttwebview and is_precreate are written as 1 or 0 rather than booleans.
            // is_precreate is 1 when WebViewPoolManager.INSTANCE.canRecycle returns true for this
            // view.
            data.put("is_ttwebview", AlveNixConfigManager.getInstance().isTTWebviewEnabled()? 1 : 0);
            data.put("is_precreate", WebViewPoolManager.INSTANCE.canRecycle(webView) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_webview_on_received_error", data);
    }

    public static void reportWebviewSslError(WebView webView, int code, JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("error_code", code);
            data.put("is_ttwebview", AlveNixConfigManager.getInstance().isTTWebviewEnabled()? 1 : 0);
            data.put("is_precreate", WebViewPoolManager.INSTANCE.canRecycle(webView) ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_webview_on_ssl_error", data);
    }

    /**
     * The WebView is used only for the is_precreate lookup. duration is the value the caller
     * measured.
     */
    public static void reportWebviewCreateTime(WebView webView, long duration, JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("duration", duration);
            data.put("is_ttwebview", AlveNixConfigManager.getInstance().isTTWebviewEnabled()? 1 : 0);
            data.put("is_precreate", WebViewPoolManager.INSTANCE.canRecycle(webView) ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_webview_create_time", data);
    }

    public static void reportPageGetResource(WebView webView, String source, String resUrl, String url,
                                             JSONObject extraParams) {
        // data starts as an empty object and is then replaced by the extraParams copy. If the copy
        // throws JSONException, the assignment never happens and the empty object is sent, never
        // null.
        JSONObject data = new JSONObject();
        try {
            data = new JSONObject(extraParams.toString());
            data.put("res_from", source);
            data.put("res_type", getMimeType(resUrl));
            data.put("res_url", resUrl);
            // res_host and res_path are added only for URLs that UriUtils.isHttpUrl accepts. If
            // java.net.URL then rejects the URL, the catch below sends res_from, res_type and
            // res_url but not url.
            if (UriUtils.isHttpUrl(resUrl)) {
                URL temp = new URL(resUrl);
                data.put("res_host", temp.getHost());
                data.put("res_path", temp.getPath());
            }
            data.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_get_resource", data);
    }

    public static void reportOtherDialogShow(String key){
        JSONObject data = new JSONObject();
        try {
            data.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_other_dialog_show", data);
    }
    /**
     * type is forwarded as given. reportAdLoadResult reuses the same path and type keys and adds
     * time and result.
     */
    public static void reportAdLoad(String path, String type) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("path", path);
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_ad_load", data);
        String log = "ug_sdk_alvenix_ad_load " + path;
    }
    /**
     * Own fields are written first and extraParams is merged last, so an extra key such as url or
     * check_type replaces the argument's value.
     */
    public static void reportPageVisible(String url, String path, String host, int checkAdAlgorithmType, int visiblityStatus, JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("url", url);
            data.put("path", path);
            data.put("host", host);
            data.put("check_type", checkAdAlgorithmType);
            data.put("visiblity_status", visiblityStatus);
            if (extraParams != null){
                Iterator<String> it = extraParams.keys();
                while (it.hasNext()){
                    String key = it.next();
                    data.put(key, extraParams.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_visible", data);
        String log = "ug_sdk_alvenix_page_visible " + visiblityStatus;
    }
    /**
     * Forwards first and logs second. The debug line appears only after onAppLogEvent returns, and
     * an exception from onAppLogEvent skips it.
     */
    public static void sendEvent(String event, JSONObject data) {
        AlveNixConfigManager.getInstance().onAppLogEvent(event, data);
        logEventDebug(event, data);
    }
    public static void reportAdLoadResult(String path, boolean result, long time, String type) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("path", path);
            data.put("time", time);
            // time and result go in as a long and a boolean, unlike the page-load events, which
            // encode success as a string.
            data.put("result", result);
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_ad_load_result", data);
        String log = "ug_sdk_alvenix_ad_load_result " + path + " " + time;
    }

    public static void reportPageLoadStart(JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_load_start", data);
    }

    public static void reportPageLoadEnd(boolean success, int errorCode, long loadDuration, JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            // is_succ is the string succ or fail, not a boolean. error_code is sent whether or not
            // the load succeeded.
            data.put("is_succ", success ? "succ" : "fail");
            data.put("error_code", errorCode);
            data.put("duration", loadDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_load_end", data);
    }

    public static void reportPageLoadDuration(boolean success, int errorCode, long apiDuration, JSONObject extraParams, PageInfo pageInfo) {
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("is_succ", success ? "succ" : "fail");
            data.put("error_code", errorCode);
            data.put("duration", apiDuration);

            // The five stage durations are taken from pageInfo only when success is true.
            // page_load_duration and is_occur_error are added for any non-null pageInfo. A null
            // pageInfo leaves just the three base fields on top of extraParams.
            if (pageInfo != null) {
                if (success) {
                    data.put("client_load_url_duration", pageInfo.resourceLoadDuration);
                    data.put("fe_load_url_duration", pageInfo.resourceToEndDuration);
                    data.put("load_template_duration", pageInfo.templateLoadDuration);
                    data.put("load_resource_duration", pageInfo.templateToResourceDuration);
                    data.put("pre_load_url_duration", pageInfo.startLoadUrlDelay);
                }
                data.put("page_load_duration", pageInfo.pageLoadDuration);
                data.put("is_occur_error", pageInfo.hasError);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_load_duration", data);
    }

    /**
     * Same payload as reportPageErrorPageShow, under the click event name.
     */
    public static void reportPageErrorPageClick(int type, JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("error_code", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_error_page_click", data);
    }

    /**
     * Same merge order as reportWebviewCreateStart: the timing fields first, then extraParams,
     * which may be null.
     */
    public static void reportWebviewCreateEnd(long timestamp, long duration, long totalDuration, JSONObject extraParams){
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("duration", duration);
            data.put("total_duration", totalDuration);
            data.put("timestamp", timestamp);

            if (extraParams != null){
                Iterator<String> it = extraParams.keys();
                while (it.hasNext()){
                    String key = it.next();
                    data.put(key, extraParams.get(key));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_webview_create_end", data);
    }

    /**
     * Same fields as reportPageLoadingDismiss, put in the opposite order. The order does not
     * change the resulting object's content.
     */
    public static void reportPageLoadingDuration(long duration, String dismissReason, JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("duration", duration);
            data.put("dismiss_reason", dismissReason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_loading_duration", data);
    }

    /**
     * Same payload as reportWebviewReceivedError. Only the event name differs.
     */
    public static void reportWebviewReceivedLowError(WebView webView, int errorCode, String errorDesc, JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("error_code", errorCode);
            data.put("error_msg", errorDesc);
            data.put("is_ttwebview", AlveNixConfigManager.getInstance().isTTWebviewEnabled()? 1 : 0);
            data.put("is_precreate", WebViewPoolManager.INSTANCE.canRecycle(webView) ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_webview_on_received_low_error", data);
    }

    /**
     * code is stored under error_code. Unlike the received-error events, no error_msg is sent.
     */
    public static void reportWebviewHttpError(WebView webView, int code, JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
            data.put("error_code", code);
            data.put("is_ttwebview", AlveNixConfigManager.getInstance().isTTWebviewEnabled()? 1 : 0);
            data.put("is_precreate", WebViewPoolManager.INSTANCE.canRecycle(webView) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_webview_on_http_error", data);
    }
    public static void reportOtherDialogClose(String key){
        JSONObject data = new JSONObject();
        try {
            data.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_other_dialog_close", data);
    }

    /**
     * visibility_from and visibility_to hold the caller's two ints. extraParams is merged after
     * them and can replace them.
     */
    public static void reportPageVisibilityChange(String url, String path, String host, int visibilityFrom, int visibilityTo, JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("url", url);
            data.put("path", path);
            data.put("host", host);
            data.put("visibility_from", visibilityFrom);
            data.put("visibility_to", visibilityTo);
            if (extraParams != null) {
                Iterator<String> it = extraParams.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    data.put(key, extraParams.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other events, this name has no "ug_sdk_alvenix_" prefix.
        sendEvent("page_visibility_change", data);
        String log = "page_visibility_change" + visibilityFrom + " " + visibilityTo;
    }

    /**
     * Runs only in debug mode. A null data makes toString throw, and the Throwable catch turns
     * that into a debug message instead of failing sendEvent.
     */
    private static void logEventDebug(final String event, final JSONObject data) {
        try {
            final boolean debug = AlveNixConfigManager.getInstance().isDebug();
            if (!debug) {
                return;
            }

            if (event == null) {
                return;
            }

            String logData = data.toString();
            String logTag = "AlveNixSdkAppLog: event:" + event;
            String logMessage = ", data: " + logData;
            Logger.d(logTag, logMessage);
        } catch (Throwable e) {
            Logger.d("PL", e.getMessage(), e);
        }
    }

    /**
     * As with the other copy-based reporters, a null extraParams throws before any event is sent.
     */
    public static void reportPageLoadUrl(JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject(extraParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_page_load_url", data);
    }

    /**
     * Uses the same timing-plus-merge shape as the create start and end events, with extraParams
     * allowed to be null.
     */
    public static void reportWebviewLoadStart(long timestamp, long duration, long totalDuration, JSONObject extraParams) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("duration", duration);
            data.put("total_duration", totalDuration);
            data.put("timestamp", timestamp);

            if (extraParams != null) {
                Iterator<String> it = extraParams.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    data.put(key, extraParams.get(key));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("ug_sdk_alvenix_webview_load_start", data);
    }


}
