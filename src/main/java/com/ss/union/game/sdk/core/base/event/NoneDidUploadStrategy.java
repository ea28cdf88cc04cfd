/*
 * A process-wide singleton sends each event straight to the log endpoint as its own request.
 * onEvent builds a JSON object from the label and type, wraps it in a one-event EventBatch, and
 * merges it with the shared EventJSONHeaders into an envelope tagged "ss_app_log". The envelope is
 * posted as gzip-compressed JSON. The optional callback gets onSuccess only when the response
 * echoes that tag with message "success". A failure while building the envelope, a network error
 * or any other response body all end in onFailure.
 */
package com.ss.union.game.sdk.core.base.event;

import android.text.TextUtils;

import app.net3.ApiFacade;
import app.net.request.NetListener;
import app.net.request.PostRequest;
import app.net.response.NetResponse2;
import gamesdk.light.core.impl.base.event.log.store.EventBatch;
import gamesdk.light.core.impl.base.event.log.store.LogEvent;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NoneDidUploadStrategy implements INetUploadStrategy {

    public interface SendLogCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * needs no locking.
     */
    private static NoneDidUploadStrategy instance = new NoneDidUploadStrategy();

    public static NoneDidUploadStrategy getInstance() {
        return instance;
    }

    public void onEvent(String label, String event_type) {
        onEvent(label, event_type, null);
    }

    public void onEvent(String label, String event_type, SendLogCallback callback) {
        // Only label and type come from the caller, so the payload holds "value" 0, "label", and
        // "event_type_value" when the type is non-empty.
        logEvent(label, event_type, null, 0, 0, null, null, callback);
    }

    @Override
    public int handle() {
        return -1;
    }

    private void sendLog(EventBatch eventBatch, SendLogCallback callback) {
        try {
            JSONObject mergeJson = new JSONObject();

            mergeJson.put("magic_tag", "ss_app_log");

            // Headers are initialised lazily, on whichever thread first sends a log, and only
            // while EventJSONHeaders reports it is not yet initialised.
            if (!EventJSONHeaders.getInstance().isInitSuccess()) {
                EventJSONHeaders.getInstance().init();
            }
            JSONObject headerJson = EventJSONHeaders.getInstance().getJSONObject();
            mergeJson.put("header", headerJson);
            mergeJson.put("event", eventBatch.toJsonArray());
            // Appends the current epoch milliseconds as a "timestamp" query parameter to
            // DISTRIBUTION_LOG_URL.
            String url = DISTRIBUTION_LOG_URL + "?" + "timestamp" + "=" + System.currentTimeMillis();
            postJson(url, mergeJson.toString(), callback);
        } catch (Throwable e) {
            if (callback != null)
                callback.onFailure();
        }
    }

    /**
     * The gzip Content-Encoding header goes with setGzip(true), so the JSON body is compressed to
     * match. Common query parameters are turned off, but common headers are kept.
     */
    private void postJson(String url, String json, SendLogCallback callback) {
        ((PostRequest)ApiFacade.post(url).setCommonHeader(true).setHeader("Content-Encoding", "gzip")

                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setCommonParam(false).setGzip(true).setJsonBody(json))
                .enqueueJsonObject(new NetListener<JSONObject, PostRequest>() {

                    @Override
                    public void onNetError(PostRequest url, NetResponse2<JSONObject, PostRequest> response) {
                        super.onNetError(url, response);

                        if (callback != null)
                            callback.onFailure();
                    }

                    @Override
                    public void onNetSuccess(PostRequest url, NetResponse2<JSONObject, PostRequest> response) {
                        super.onNetSuccess(url, response);

                        JSONObject resultJson = response.data;
                        // Both fields must match. A response with null data, or one with a
                        // different tag or message, counts as a failure even though the request
                        // itself succeeded.
                        if (resultJson != null && "ss_app_log".equals(resultJson.optString("magic_tag"))
                                && "success".equals(resultJson.optString("message"))) {
                            if (callback != null)
                                callback.onSuccess();
                        } else {
                            if (callback != null)
                                callback.onFailure();
                        }
                    }
                });
    }

    /**
     * An empty or null label returns at once without calling the callback, so the caller hears
     * neither success nor failure.
     */
    private void logEvent(
            String label, String eventType, String eventValue, int errorCode,
            long value, String logId, Map<String, Object> extras,
            final SendLogCallback callback) {

        if (TextUtils.isEmpty(label))
            return;

        JSONObject jsonObject = new JSONObject();
        try {
            // "value" is always written, even when it is 0. The other fields are written only when
            // they are non-empty or, for errorCode, non-zero.
            jsonObject.put("value", value);
            if (!TextUtils.isEmpty(eventType)) {
                jsonObject.put("event_type_value", eventType);
            }
            if (errorCode != 0) {
                jsonObject.put("error_code", errorCode);
            }
            if (!TextUtils.isEmpty(logId)) {
                jsonObject.put("logid", logId);
            }
            if (!TextUtils.isEmpty(eventValue)) {
                jsonObject.put("event_value", eventValue);
            }
            if (!TextUtils.isEmpty(label)) {
                jsonObject.put("label", label);
            }

            // Extras with an empty key or a null value are skipped. Since put replaces existing
            // keys, an extra named "label" or "value" overwrites the built-in field.
            if (extras != null && !extras.isEmpty()) {
                Iterator iter = extras.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iter.next();
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    if (!TextUtils.isEmpty(key) && val != null)
                        jsonObject.put(key, val);
                }
            }
        } catch (Throwable e) {
        }

        // The event is still sent if filling jsonObject threw partway, carrying whatever fields
        // were put before the exception.
        LogEvent event = new LogEvent(eventType, jsonObject);
        EventBatch eventBatch = new EventBatch(event);
        sendLog(eventBatch, callback);
    }
}
