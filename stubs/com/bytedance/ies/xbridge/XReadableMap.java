/*
 * Stand-in for the xbridge read-only params map (com.bytedance.ies.xbridge.XReadableMap, can't be
 * had): typed reads of a call's JSON params; absent keys read as ""/false/0 (maps and arrays as null).
 */
package com.bytedance.ies.xbridge;

import java.util.Map;

public interface XReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    XReadableArray getArray(String name);

    XReadableMap getMap(String name);

    java.util.Iterator<String> keyIterator();

    Map<String, Object> toMap();
}
