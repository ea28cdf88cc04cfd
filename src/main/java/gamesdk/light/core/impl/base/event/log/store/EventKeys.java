/*
 * Names the JSON keys that LogEvent reads from caller parameters and writes into each event
 * payload.
 */
package gamesdk.light.core.impl.base.event.log.store;

public class EventKeys {
    /**
     * When present in caller parameters, this key supplies the event time in milliseconds and is
     * removed before the payload is built.
     */
    public static final String KEY_RESERVED_TIMESTAMP = "reserved_field_time_stamp";
    public static final String KEY_DATETIME = "datetime";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_TAG = "tag";
    public static final String KEY_LABEL = "label";
    public static final String KEY_VALUE = "value";
    public static final String KEY_EXT_VALUE = "ext_value";
    public static final String KEY_EVENT_VALUE = "event_value";
    public static final String KEY_EVENT_TYPE_VALUE = "event_type_value";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_LOG_ID = "logid";
}
