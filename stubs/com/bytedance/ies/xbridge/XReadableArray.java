/*
 * Stand-in for the xbridge read-only params array (com.bytedance.ies.xbridge.XReadableArray, can't
 * be had): typed reads by index of a JSON array in a call's params.
 */
package com.bytedance.ies.xbridge;

import java.util.List;

public interface XReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    XReadableArray getArray(int index);

    XReadableMap getMap(int index);

    List<Object> toList();
}
