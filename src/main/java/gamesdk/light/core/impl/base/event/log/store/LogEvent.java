/*
 * Represents one event in two forms: newly logged from a name and caller parameters, or reloaded
 * from a stored row. The first constructor fixes the event time, then builds a payload with the
 * event type, the formatted datetime, the caller's fields and SDK defaults. The second constructor
 * only parses the stored JSON. EventStore saves getPayloadJson together with the timestamp, and
 * EventBatch.toJsonArray collects getPayload.
 */
package gamesdk.light.core.impl.base.event.log.store;

import android.text.TextUtils;

import app.util.NetworkUtils2;
import app.util.TimeUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {
    private final String eventName;
    private final JSONObject payload;
    private final long timestamp;
    private final long rowId;

    /**
     * Event type and datetime go in first and caller keys are copied after them, so a caller key
     * with the same name replaces them; fillDefaults runs last.
     */
    private JSONObject buildPayload(String event, JSONObject extraParams) {
        String datetime = TimeUtils.format(timestamp, "yyyy-MM-dd HH:mm:ss");
        JSONObject payload = new JSONObject();
        try {
            if (!TextUtils.isEmpty(event)) {
                payload.put(EventKeys.KEY_EVENT_TYPE_VALUE, event);
            }
            payload.put(EventKeys.KEY_DATETIME, datetime);
            if (extraParams != null) {
                for (Iterator<String> it = extraParams.keys(); it.hasNext();) {
                    String key = it.next();
                    payload.put(key, extraParams.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fillDefaults(payload);
        return payload;
    }

    /**
     * Category and tag are always overwritten, while label and value are set only when missing, so
     * a caller's own label or value is kept.
     */
    private void fillDefaults(JSONObject payload) {
        try {
            payload.put(EventKeys.KEY_CATEGORY, "umeng");
            payload.put(EventKeys.KEY_TAG, "Distribution_GAME");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            NetworkUtils2.NetworkInfo2 networkInfo = NetworkUtils2.getNetworkInfo();
            if (networkInfo != null) {
                payload.put("nt", networkInfo.getType());
            }
        } catch (Exception ignored) {
        }
        boolean hasValue = !TextUtils.isEmpty(payload.optString(EventKeys.KEY_LABEL));
        if (!hasValue) {
            try {
                payload.put(EventKeys.KEY_LABEL, "lg_sdk_label");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // optInt falls back to Integer.MIN_VALUE when value is absent or not numeric, so a value
        // of "abc" becomes 0; a real value of Integer.MIN_VALUE is replaced as well.
        int value = payload.optInt(EventKeys.KEY_VALUE, Integer.MIN_VALUE);
        if (value == Integer.MIN_VALUE) {
            try {
                payload.put(EventKeys.KEY_VALUE, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public LogEvent(String eventName, JSONObject extraParams) {
        this.eventName = eventName;
        long reservedTimestamp = System.currentTimeMillis();
        // The reserved timestamp overrides the current time and is removed from the caller's own
        // object, so it never reaches the payload. If it cannot be read as a long, the key is
        // still removed and the current time is kept.
        if (extraParams != null && extraParams.has(EventKeys.KEY_RESERVED_TIMESTAMP)) {
            try {
                reservedTimestamp = extraParams.getLong(EventKeys.KEY_RESERVED_TIMESTAMP);
            } catch (Throwable t) {
                EventLogger.logWarning("获取事件时间戳失败", t);
            }
            extraParams.remove(EventKeys.KEY_RESERVED_TIMESTAMP);
        }
        this.timestamp = reservedTimestamp;
        this.payload = buildPayload(eventName, extraParams);
        // -1 marks an event that has not been stored; only the row constructor sets a real id.
        this.rowId = -1L;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPayloadJson() {
        return payload.toString();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Used by EventStore.queryEvents; an empty or unparsable payload string yields an empty JSON
     * object rather than failing the whole batch.
     */
    public LogEvent(long rowId, long timestamp, String name, String extJson) {
        this.rowId = rowId;
        this.timestamp = timestamp;
        this.eventName = name;
        JSONObject json;
        if (TextUtils.isEmpty(extJson)) {
            json = new JSONObject();
        } else {
            try {
                json = new JSONObject(extJson);
            } catch (JSONException e) {
                e.printStackTrace();
                json = new JSONObject();
            }
        }
        this.payload = json;
    }
}
