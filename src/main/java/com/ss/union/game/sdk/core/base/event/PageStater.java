/*
 * Static entry point for recording analytics events through a queue. The public onEvent overloads
 * take parameters as a Map, a JSONObject or a Bundle and capture a timestamp on the caller's
 * thread. On the TeaSafeThread worker they build a log object whose "event_value" is the parameter
 * JSON as a string, plus "reserved_field_time_stamp", and hand a LogEvent to EventUploader. init
 * replaces the default upload strategy, initialises LogSdk, installs the exception-catching loop
 * on the worker and schedules uploads. Storage and upload outcomes come back through the notify
 * methods, which forward them on the main thread to the single registered
 * EventRequestTraceCallback. V1 builds flat payloads and routes them through logEvent.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.StringUtils2;
import gamesdk.light.core.impl.base.event.log.store.DefaultUploadStrategy;
import gamesdk.light.core.impl.base.event.log.store.EventLogger;
import gamesdk.light.core.impl.base.event.log.store.EventUploader;
import gamesdk.light.core.impl.base.event.log.store.LogEvent;
import gamesdk.light.core.impl.base.event.log.store.LogSdk;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PageStater {
    /**
     * 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms, which is ten days.
     */
    public static final long DEFAULT_EXPIRE_MS = 10 * 24 * 60 * 60 * 1000L;

    /**
     * Stays a DefaultUploadStrategy until init replaces it with the config's strategy.
     */
    private static INetUploadStrategy strategy = new DefaultUploadStrategy();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile, so a callback registered on any thread is seen by the runnables that run on the
     * main thread.
     */
    private static volatile EventRequestTraceCallback callback;

    /**
     * Calls from the main thread are delivered synchronously. Calls from any other thread are
     * posted, so they arrive after the caller returns.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void init(Context context, InitConfig config) {
        if (config == null) {
            // With a null config a fresh InitConfig is used, and its netUploadStrategy still
            // replaces the default.
            config = new InitConfig();
        }
        strategy = config.netUploadStrategy;
        LogSdk.init(context);
        // Queues the safe loop on the worker thread, so an exception in a later queued task is
        // logged as a warning instead of ending the thread.
        TeaSafeThread.getInst().install(new TeaSafeThread.ExceptionHandler() {
            @Override
            public void handlerException(Thread thread, Throwable throwable) {
                EventLogger.logWarning("catchEventException", throwable);
            }
        });

        EventUploader.scheduleUpload(5);
    }

    public static INetUploadStrategy getStrategy() {
        return strategy;
    }

    /**
     * The upload runs on the worker thread rather than the caller's, in order after tasks already
     * queued there.
     */
    public static void eagerFlush() {
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                EventUploader.uploadNow();
            }
        });
    }

    public static void notifyEventDeleteResult(final boolean succeed, final String name, final long index) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the runnable runs, not when notify is called, so one
                // registered in between still receives the result.
                EventRequestTraceCallback traceCallback = getCallback();
                if (traceCallback != null) {
                    traceCallback.onEventDeleteResult(succeed, name, index);
                }
            }
        });
    }

    public static void notifyEventInsertResult(final boolean succeed, final String name, final long index) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventRequestTraceCallback traceCallback = getCallback();
                if (traceCallback != null) {
                    traceCallback.onEventInsertResult(succeed, name, index);
                }
            }
        });
    }

    public static void notifyLogRequestResult(final boolean succeed, final List<Long> indices) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventRequestTraceCallback traceCallback = getCallback();
                if (traceCallback != null) {
                    traceCallback.onLogRequestResult(succeed, indices);
                }
            }
        });
    }

    public static EventRequestTraceCallback getCallback() {
        return callback;
    }


    /**
     * The timestamp is taken at call time but written into the caller's own payload object later,
     * on the worker thread. A null payload is passed on as is.
     */
    private static void enqueueEvent(final String event, final JSONObject payload) {

        final long millis = System.currentTimeMillis();

        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                if (payload != null) {
                    try {
                        payload.put("reserved_field_time_stamp", millis);
                    } catch (Exception e) {

                    }
                }
                EventUploader.enqueue(new LogEvent(event, payload));
            }
        });
    }

    /**
     * Shallow copy: the JSONObject(JSONObject, String[]) constructor copies the listed top-level
     * names, while nested objects and arrays stay shared. If that constructor throws, the original
     * object is returned.
     */
    private static JSONObject copyJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        List<String> nameList = new LinkedList<>();
        Iterator<String> iterator = jsonObject.keys();
        if (iterator == null) {
            return null;
        }

        while (iterator.hasNext()) {
            nameList.add(iterator.next());
        }

        try {
            return new JSONObject(jsonObject, nameList.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return jsonObject;
        }
    }

    /**
     * Unlike onEvent(String, JSONObject), this does not copy the payload or wrap it in
     * "event_value"; the payload itself becomes the event body.
     */
    public static void logEvent(String event, JSONObject payload) {
        enqueueEvent(event, payload);
    }

    public interface EventRequestTraceCallback {
        void onEventDeleteResult(boolean succeed, String name, long index);

        void onEventDiscard(int count);

        void onEventExpired(List<Long> indices);

        void onEventInsertResult(boolean succeed, String name, long index);

        void onLogRequestResult(boolean succeed, List<Long> indices);
    }

    /**
     * Map values are typed String, so every non-null value passes the type check. A null value
     * fails instanceof and is dropped with a warning such as "key=level,value=null".
     */
    public static void onEvent(final String eventName, Map<String, String> params) {
        final long millis = System.currentTimeMillis();
        final Map<String, String> finalParams = params;
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                // The empty-name check runs on the worker thread, so an unnamed event is silently
                // dropped after the hand-off.
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }
                JSONObject eventJson = new JSONObject();
                if (finalParams != null) {
                    Set<Map.Entry<String, String>> entries = finalParams.entrySet();
                    for (Map.Entry<String, String> entry : entries) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (value instanceof String ||
                                value instanceof Number ||
                                value instanceof Boolean) {
                            try {
                                eventJson.put(key, value);
                            } catch (Exception e) {
                                EventLogger.logError("事件参数解析失败", e);
                            }
                        } else {
                            EventLogger.logWarning("丢失事件参数: key=" + key + ",value=" + value, null);
                        }
                    }
                }
                JSONObject log = new JSONObject();
                try {
                    // Parameters are nested as a string, so {"level":"3"} becomes event_value
                    // "{\"level\":\"3\"}" rather than a JSON object.
                    log.put("event_value", eventJson.toString());
                    log.put("reserved_field_time_stamp", (millis));
                } catch (Exception e) {
                    EventLogger.logError("事件参数解析失败", e);
                }

                EventUploader.enqueue(new LogEvent(eventName, log));

            }
        });
    }

    /**
     * Only one callback is kept. Registering replaces the previous one, and passing null stops all
     * notifications.
     */
    public static void registerLogRequestCallback(EventRequestTraceCallback eventRequestTraceCallback) {
        callback = eventRequestTraceCallback;
    }
    public static void onEvent(final String eventName, final JSONObject payload) {
        // The copy is taken on the caller's thread before the hand-off, so later changes to the
        // caller's top-level keys do not reach the queued event.
        final JSONObject copiedPayload = copyJson(payload);
        final long millis = System.currentTimeMillis();
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                if (StringUtils2.isEmpty(eventName)) {
                    return;
                }
                JSONObject eventJson = copiedPayload;
                if (eventJson == null) {
                    eventJson = new JSONObject();
                }

                JSONObject log = new JSONObject();
                try {
                    log.put("event_value", eventJson.toString());
                    log.put("reserved_field_time_stamp", (millis));
                } catch (Exception e) {
                    EventLogger.logError("事件参数解析失败", e);
                }

                EventUploader.enqueue(new LogEvent(eventName, log));
            }
        });
    }

    /**
     * The Bundle is read on the worker thread, not copied, so changes the caller makes after this
     * call may show up in the event.
     */
    public static void onEvent(final String eventName, final Bundle params) {

        final long millis = System.currentTimeMillis();
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(eventName))
                    return;
                JSONObject eventJson = new JSONObject();
                if (params != null) {
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        // Strings, boxed numbers and booleans are kept. Other values, such as
                        // arrays or nested Bundles, are dropped with a warning.
                        if (value instanceof String ||
                                value instanceof Number ||
                                value instanceof Boolean) {
                            try {
                                eventJson.put(key, value);
                            } catch (Exception e) {
                                EventLogger.logError("事件参数解析失败", e);
                            }
                        } else {
                            EventLogger.logWarning("丢失事件参数: key=" + key + ",value=" + value, null);
                        }
                    }
                }
                JSONObject log = new JSONObject();
                try {
                    log.put("event_value", eventJson.toString());
                    log.put("reserved_field_time_stamp", (millis));
                } catch (Exception e) {
                    EventLogger.logError("事件参数解析失败", e);
                }
                EventUploader.enqueue(new LogEvent(eventName, log));
            }
        });
    }

    /**
     * Builds a flat payload whose fields sit at top level instead of inside "event_value", and
     * names the event after eventType rather than label.
     */
    public static class V1 {

        /**
         * 保存事件
         */
        public static void onEvent(String label, String event_type) {
            // Passing "" as logid has the same effect as null, because the empty check below skips
            // it.
            onEvent(label, event_type, null, 0, 0, "", null);
        }

        public static void onEvent(String label, String event_type, String eventValue) {
            onEvent(label, event_type, eventValue, 0, 0, "", null);
        }

        public static void onEvent(
                String label, String event_type, String eventValue, int errorCode) {
            onEvent(label, event_type, eventValue, errorCode, 0, "", null);
        }

        public static void onEvent(
                String label, String event_type, String eventValue, int errorCode,
                long value) {
            onEvent(label, event_type, eventValue, errorCode, value, "", null);
        }

        public static void onEvent(
                String label, String event_type, String eventValue, int errorCode,
                long value, String logid) {
            onEvent(label, event_type, eventValue, errorCode, value, logid, null);
        }

        public static void onEvent(
                String label, String eventType, String eventValue, int errorCode,
                long value, String logId, Map<String, Object> extras) {

            if (TextUtils.isEmpty(label))
                return;

            JSONObject jsonObject = new JSONObject();
            try {
                // "value" is always present, even when it is 0. errorCode appears only when
                // non-zero, and the string fields only when non-empty.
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

                // Extras go in last, so one with the key "label" or "value" overwrites the field
                // written above.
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
            } catch (JSONException e) {
                e.printStackTrace();
                EventLogger.logWarning("onEvent fail", e);
            }

            // After a JSONException the partly filled object is still enqueued. logEvent does not
            // check eventType, so an empty type is still enqueued under that empty name.
            PageStater.logEvent(eventType, jsonObject);
        }
    }
}
