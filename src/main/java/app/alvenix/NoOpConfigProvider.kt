/*
 * Loads nothing and never invokes the callback, reports itself disabled, yet claims support for
 * any context, null included.
 */
package app.alvenix

import android.content.Context
import app.config.ConfigProvider

class NoOpConfigProvider : ConfigProvider {

    override fun load(type: Int, propertyPath: String?, callback: ConfigProvider.Callback?) {
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isSupported(context: Context?): Boolean {
        return true
    }
}
