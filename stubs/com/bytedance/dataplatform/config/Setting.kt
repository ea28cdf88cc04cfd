/*
 * Stand-in for the experiment SDK's com.bytedance.dataplatform.config.Setting (not to be had): the
 * experiment values, read from the analytics SDK's AB config; a sticky read keeps the first value it
 * got for the rest of the run.
 */
package com.bytedance.dataplatform.config

import com.bytedance.applog.AppLog
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

object Setting {
    private val stickyValues = ConcurrentHashMap<String, Any>()
    /** Whether reads keep their first value by default: they do, so a value can't change under a running screen. */
    @JvmStatic
    fun isSticky(): Boolean = true

    fun <T> read(key: String, type: Class<T>, defaultValue: T, isSticky: Boolean): T? {
        if (isSticky) {
            stickyValues[key]?.let { return convert(it.toString(), type, defaultValue) }
        }
        val raw = AppLog.getAbConfig(key, null) ?: return defaultValue
        val value = convert(raw, type, defaultValue)
        if (isSticky && value != null) {
            stickyValues.putIfAbsent(key, raw)
        }
        return value
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> convert(raw: String, type: Class<T>, defaultValue: T): T? = try {
        when (type) {
            String::class.java -> raw as T
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> raw.toInt() as T
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> raw.toLong() as T
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> raw.toBooleanStrict() as T
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> raw.toDouble() as T
            Any::class.java -> raw as T
            else -> Gson().fromJson(raw, type)
        }
    } catch (e: Exception) {
        defaultValue
    }
}
