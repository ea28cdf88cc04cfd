/*
 * Stand-in for the xbridge JSON converters (com.bytedance.ies.xbridge.utils.XReadableJSONUtils,
 * can't be had): turns params maps and arrays into org.json objects and back into plain maps/lists.
 */
package com.bytedance.ies.xbridge.utils;

import com.bytedance.ies.xbridge.XReadableArray;
import com.bytedance.ies.xbridge.XReadableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XReadableJSONUtils {
    private XReadableJSONUtils() {
    }

    public static JSONObject xReadableMapToJSONObject(XReadableMap map) {
        JSONObject out = new JSONObject();
        if (map == null) {
            return out;
        }
        for (Map.Entry<String, Object> e : map.toMap().entrySet()) {
            try {
                out.put(e.getKey(), toJsonValue(e.getValue()));
            } catch (JSONException ignored) {
            }
        }
        return out;
    }

    public static JSONArray xReadableArrayToJSONArray(XReadableArray array) {
        JSONArray out = new JSONArray();
        if (array == null) {
            return out;
        }
        for (Object o : array.toList()) {
            out.put(toJsonValue(o));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                try {
                    o.put(e.getKey(), toJsonValue(e.getValue()));
                } catch (JSONException ignored) {
                }
            }
            return o;
        }
        if (value instanceof List) {
            JSONArray a = new JSONArray();
            for (Object item : (List<Object>) value) {
                a.put(toJsonValue(item));
            }
            return a;
        }
        return value;
    }

    public static Map<String, Object> jsonToMap(JSONObject json) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (json == null) {
            return out;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            out.put(key, fromJsonValue(json.opt(key)));
        }
        return out;
    }

    public static List<Object> jsonToList(JSONArray json) {
        List<Object> out = new ArrayList<>();
        if (json == null) {
            return out;
        }
        for (int i = 0; i < json.length(); i++) {
            out.add(fromJsonValue(json.opt(i)));
        }
        return out;
    }

    private static Object fromJsonValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return jsonToList((JSONArray) value);
        }
        return value;
    }
}
