/*
 * Stand-in for the xbridge web container's params map (com.bytedance.ies.xbridge.platform.web.inner,
 * can't be had): an XReadableMap over the JSONObject a page passed.
 */
package com.bytedance.ies.xbridge.platform.web.inner;

import com.bytedance.ies.xbridge.XReadableArray;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class ReadableMapImpl implements XReadableMap {
    private final JSONObject json;

    public ReadableMapImpl(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public boolean hasKey(String name) {
        return json.has(name);
    }

    @Override
    public boolean isNull(String name) {
        return json.isNull(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return json.optBoolean(name);
    }

    @Override
    public double getDouble(String name) {
        return json.optDouble(name, 0d);
    }

    @Override
    public int getInt(String name) {
        return json.optInt(name);
    }

    @Override
    public String getString(String name) {
        return json.isNull(name) ? "" : json.optString(name);
    }

    @Override
    public XReadableArray getArray(String name) {
        JSONArray array = json.optJSONArray(name);
        return array == null ? null : new ReadableArrayImpl(array);
    }

    @Override
    public XReadableMap getMap(String name) {
        JSONObject object = json.optJSONObject(name);
        return object == null ? null : new ReadableMapImpl(object);
    }

    @Override
    public Iterator<String> keyIterator() {
        return json.keys();
    }

    @Override
    public Map<String, Object> toMap() {
        return XReadableJSONUtils.jsonToMap(json);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
