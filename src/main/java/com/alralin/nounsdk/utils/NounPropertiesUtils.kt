package com.alralin.nounsdk.utils

import android.content.Context
import java.util.Properties

/**
 * The SDK's local build properties, read once from the asset `noun_sdk.properties` (a developer
 * build ships it; a release build has none, so every key is unset). `local_test=true` marks a
 * local test build; `noun_ppe`, `noun_feppe`, `reward_ppe`, `reward_feppe` name test lanes.
 */
class NounPropertiesUtils private constructor(context: Context?) {
    private val properties = Properties()

    init {
        try {
            context?.assets?.open(FILE_NAME)?.use { properties.load(it) }
        } catch (e: Exception) {
            // no properties file: nothing set
        }
    }

    fun isLocalTest(): Boolean = properties.getProperty("local_test", "false").trim().toBoolean()

    fun getString(key: String, defValue: String?): String? = properties.getProperty(key, defValue)

    companion object {
        private const val FILE_NAME = "noun_sdk.properties"

        @Volatile
        private var instance: NounPropertiesUtils? = null

        /** The first call with a context reads the file; a call with no context reads nothing. */
        @JvmStatic
        fun inst(context: Context?): NounPropertiesUtils {
            instance?.let { return it }
            synchronized(this) {
                instance?.let { return it }
                val created = NounPropertiesUtils(context)
                if (context != null) {
                    instance = created
                }
                return created
            }
        }
    }
}
