/*
 * Stands in for the xbridge SDK's (com.bytedance.ies.xbridge) Kotlin helpers on XReadableMap:
 * reading a string with a fallback, and the whole map as plain values.
 */
@file:JvmName("XReadableMapExt")

package com.bytedance.ies.xbridge

/** The string under name; the default when the key is missing, null or not a string. */
fun XReadableMap.optString(name: String, default: String = ""): String {
    if (!hasKey(name) || isNull(name)) {
        return default
    }
    return toMap()[name] as? String ?: default
}

/** The map's entries as plain values (nested maps and lists included). */
fun XReadableMap.toObjectMap(): Map<String, Any?> = toMap()
