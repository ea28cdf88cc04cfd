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

/** The entry under name with its type; a missing key reads as a Null entry. */
fun XReadableMap.get(name: String): XDynamic = XDynamic(if (hasKey(name)) toMap()[name] else null)

/** The number under name as an Int; the default when the key is missing or not a number. */
fun XReadableMap.optInt(name: String, default: Int = 0): Int {
    if (!hasKey(name) || isNull(name)) {
        return default
    }
    return (toMap()[name] as? Number)?.toInt() ?: default
}

/** The number under name as a Double; the default when the key is missing or not a number. */
fun XReadableMap.optDouble(name: String, default: Double = 0.0): Double {
    if (!hasKey(name) || isNull(name)) {
        return default
    }
    return (toMap()[name] as? Number)?.toDouble() ?: default
}
