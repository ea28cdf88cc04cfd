/*
 * Stand-in for the xbridge web container's params array (com.bytedance.ies.xbridge.platform.web.inner,
 * can't be had): an XReadableArray over a JSONArray from a page.
 */
package com.bytedance.ies.xbridge.platform.web.inner;

import com.bytedance.ies.xbridge.XReadableArray;
import com.bytedance.ies.xbridge.XReadableMap;
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class ReadableArrayImpl implements XReadableArray {
    private final JSONArray json;

    public ReadableArrayImpl(JSONArray json) {
        this.json = json == null ? new JSONArray() : json;
    }

    public JSONArray getJson() {
        return json;
    }

    @Override
    public int size() {
        return json.length();
    }

    @Override
    public boolean isNull(int index) {
        return json.isNull(index);
    }

    @Override
    public boolean getBoolean(int index) {
        return json.optBoolean(index);
    }

    @Override
    public double getDouble(int index) {
        return json.optDouble(index, 0d);
    }

    @Override
    public int getInt(int index) {
        return json.optInt(index);
    }

    @Override
    public String getString(int index) {
        return json.isNull(index) ? null : json.optString(index);
    }

    @Override
    public XReadableArray getArray(int index) {
        JSONArray array = json.optJSONArray(index);
        return array == null ? null : new ReadableArrayImpl(array);
    }

    @Override
    public XReadableMap getMap(int index) {
        JSONObject object = json.optJSONObject(index);
        return object == null ? null : new ReadableMapImpl(object);
    }

    @Override
    public List<Object> toList() {
        return XReadableJSONUtils.jsonToList(json);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
