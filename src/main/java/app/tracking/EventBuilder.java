/*
 * Builds one analytics event as a JSONObject and hands it to EventSender. Callers create a
 * builder, add fields with the chaining put methods and optional processors, then call send. send
 * first writes the common fields, the extra map, the shared commonParams provider's map and
 * end_type, then sends with the event name and category. Every put swallows its exceptions and
 * returns the builder, so a bad field never breaks the chain.
 */
package app.tracking;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;

import app.common.YlhLogger;
import app.report.EventSender;
import app.like.anim.PendantAnimationCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class EventBuilder {
    /**
     * Shared by all builders. When set, its common params are merged into every event at send
     * time.
     */
    public static YlhLogger commonParams;
    private final String category;
    private final String eventName;
    private final String source;
    @Nullable
    private final Map<String, Object> extraParams;
    /**
     * Accumulates every field. Caller puts come first, so the common fields written by send are
     * added after them.
     */
    private JSONObject params = new JSONObject();
    @Nullable
    private List<PendantAnimationCallback> processors;

    private EventBuilder(String category, String eventName, String source, @Nullable Map<String, Object> extraParams) {
        this.category = category;
        this.eventName = eventName;
        this.source = source;
        this.extraParams = extraParams;
    }

    public static EventBuilder create(String category, String eventName, String source, @Nullable Map<String, Object> extraParams) {
        return new EventBuilder(category, eventName, source, extraParams);
    }

    /**
     * Only Integer, Long and String values are copied; null values and every other type are
     * skipped silently.
     */
    private void putExtras(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value == null) {
                continue;
            } else {
                try {
                    if (value instanceof Integer) {
                        putInt(key, ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        putLong(key, ((Long) value).longValue());
                    } else if (value instanceof String) {
                        putString(key, (String) value);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Write order: fixed fields, then the extra map, then commonParams, then end_type last, so its
     * value is the final write for that key.
     */
    private void fillCommonParams() {
        putString("sdk_version", "4.9.0.1");
        putString("category", this.category);
        putString("open_scene", PartnerCodec.getOpenScene(this.category, this.source));
        putString("partner_type", PartnerCodec.getPartnerType(this.category, this.source));
        putExtras(this.extraParams);
        Map<String, Object> map = this.extraParams;
        String endType;
        // Example: extras with end_type "outer" keep "outer". A missing or non-string end_type, or
        // no extras at all, gives "inside".
        if (map == null || !(map.get("end_type") instanceof String)) {
            endType = "inside";
        } else {
            endType = (String) this.extraParams.get("end_type");
        }
        YlhLogger provider = commonParams;
        if (provider != null) {
            putExtras(provider.getCommonParams());
        }
        putString("end_type", endType);
    }

    public EventBuilder putInt(String key, int value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                JSON.putInt(this.params, key, value);
            }
        } catch (Throwable ignored) {
        }
        return this;
    }

    public EventBuilder putLong(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                JSON.putLong(this.params, key, value);
            }
        } catch (Throwable ignored) {
        }
        return this;
    }

    public EventBuilder putObject(String key, Object value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                JSON.putObject(this.params, key, value);
            }
        } catch (Throwable ignored) {
        }
        return this;
    }

    /**
     * Unlike the other puts, this one skips empty or null values as well as empty keys, so a null
     * category adds no field.
     */
    public EventBuilder putString(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                JSON.putObject(this.params, key, value);
            }
        } catch (Throwable ignored) {
        }
        return this;
    }

    /**
     * Copies key by key through putObject. A failure while reading a value stops the copy but
     * keeps the keys already copied.
     */
    public EventBuilder putAll(JSONObject json) {
        try {
            if (json != null && json.length() > 0) {
                Iterator<String> keys = json.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        putObject(key, JSON.getObject(json, key));
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return this;
    }

    /**
     * The list is created on the first non-empty call. If none are added, send passes null
     * processors.
     */
    public EventBuilder addProcessors(PendantAnimationCallback... callbacks) {
        try {
            if (callbacks != null && callbacks.length > 0) {
                if (this.processors == null) {
                    this.processors = new ArrayList();
                }
                Collections.addAll(this.processors, callbacks);
            }
        } catch (Throwable ignored) {
        }
        return this;
    }

    /**
     * Each call rewrites the common fields into the same params object, so calling send twice
     * sends that object again with those fields written a second time.
     */
    public void send() {
        fillCommonParams();
        EventSender.INSTANCE.send(this.eventName, this.category, this.params, this.processors);
    }
}
