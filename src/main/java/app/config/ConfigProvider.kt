package app.config

import android.content.Context

/**
 * A source of the account SDK's remote config.
 */
interface ConfigProvider {
    fun load(type: Int, propertyPath: String?, callback: Callback?)

    fun isEnabled(): Boolean

    fun isSupported(context: Context?): Boolean

    /** Receives a loaded config. */
    interface Callback
}
