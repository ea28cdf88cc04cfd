/*
 * Stands in for the xbridge SDK's params helpers (com.bytedance.ies.xbridge.XReadableMapUtils, can't
 * be had): a string or a nested map under a key, with a fallback.
 */
package com.bytedance.ies.xbridge

object XReadableMapUtils {
    @JvmStatic
    @JvmOverloads
    fun optString(map: XReadableMap, name: String, default: String = ""): String = map.optString(name, default)

    /** The nested map under name, or null when the key is missing or holds no map. */
    @JvmStatic
    fun optMap(map: XReadableMap, name: String): XReadableMap? = map.get(name).asMap()
}
