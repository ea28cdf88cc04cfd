package com.alralin.nounsdk.api.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value store of the drama SDK on SharedPreferences, one file a name; the empty name is the
 * SDK's default file. Reads before ApiContext holds a context give the default, writes are
 * dropped.
 */
class ApiSp private constructor(private val name: String) {

    private fun prefs(): SharedPreferences? =
        ApiContext.getContext()?.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Stores a String, Int, Long, Float, Boolean or string set; null stores an empty string. */
    fun put(key: String, value: Any?) {
        val editor = prefs()?.edit() ?: return
        when (value) {
            null -> editor.putString(key, "")
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getString(key: String): String? = prefs()?.getString(key, null)

    fun getString(key: String, defValue: String): String = prefs()?.getString(key, defValue) ?: defValue

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean = false): Boolean = prefs()?.getBoolean(key, defValue) ?: defValue

    @JvmOverloads
    fun getInt(key: String, defValue: Int = 0): Int = prefs()?.getInt(key, defValue) ?: defValue

    @JvmOverloads
    fun getLong(key: String, defValue: Long = 0L): Long = prefs()?.getLong(key, defValue) ?: defValue

    fun remove(key: String) {
        prefs()?.edit()?.remove(key)?.apply()
    }

    companion object {
        private const val DEFAULT_NAME = "noun_api_sp"
        private val instances = HashMap<String, ApiSp>()

        @JvmStatic
        fun getInstance(name: String): ApiSp = synchronized(instances) {
            val file = name.ifEmpty { DEFAULT_NAME }
            instances.getOrPut(file) { ApiSp(file) }
        }
    }
}
