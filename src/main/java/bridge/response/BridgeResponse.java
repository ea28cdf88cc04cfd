/*
 * Builds a bridge reply step by step and serializes it to JSON for a ResponseSink. Callers get an
 * instance from create(), chain setCallbackId and putParam, then call either sendResponse or
 * sendEvent. sendResponse hands the sink the string from toJson. sendEvent stores the event name
 * and passes the object itself to the sink's dispatch. The params object is created lazily on the
 * first accepted putParam.
 */
package bridge.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 回调数据
 */
public final class BridgeResponse {

    /**
     * Status code written into the JSON; it stays 0 unless a caller assigns it.
     */
    public int code = 0;

    /**
     * 回调标识
     */
    public String callbackId;

    /**
     * 事件名称
     */
    public String eventName;

    /**
     * 回调参数
     */
    public JSONObject params;

    private BridgeResponse() {
    }

    public static BridgeResponse create() {
        return new BridgeResponse();
    }

    /**
     * 设置回调标识
     *
     * @param callbackId 回调标识
     */
    public BridgeResponse setCallbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    /**
     * 放入回调参数
     *
     * @param key   回调参数key
     * @param value 回调参数value
     */
    public BridgeResponse putParam(String key, Object value) {
        // Empty keys and null values are dropped silently, and putOpt errors are swallowed, so
        // chained calls never throw from here.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (params == null) {
                params = new JSONObject();
            }
            try {
                params.putOpt(key, value);
            } catch (Throwable ignored) {
            }
        }
        return this;
    }

    /**
     * 发送回调
     *
     * @param sink 回调sink
     */
    public void sendResponse(ResponseSink sink) {
        if (sink != null) {
            sink.send(toJson());
        }
    }

    /**
     * 发送事件回调
     *
     * @param sink 回调sink
     */
    public void sendEvent(String eventName, ResponseSink sink) {
        if (sink != null) {
            this.eventName = eventName;
            sink.dispatch(eventName, this);
        }
    }

    /**
     * Writes code, callback id and params under fixed keys and returns null if building fails.
     * With org.json, putting a null value removes the key, so a null callback id or never-created
     * params leaves that key out.
     */
    public String toJson() {
        String json = null;
        try {
            JSONObject top = new JSONObject();
            top.put("code", code);
            top.put("__callback_id", callbackId);
            top.put("__params", params);
            json = top.toString();
        } catch (Throwable exception) {
            // ignore.
        }
        return json;
    }
}
