/*
 * Stands in for the xbridge SDK's value type of a params entry (com.bytedance.ies.xbridge, can't be
 * had): what a page sent under a key.
 */
package com.bytedance.ies.xbridge;

public enum XReadableType {
    Null, Boolean, Int, Number, String, Map, Array
}
