/*
 * Placeholder config used before init. It returns an empty product name and WeChat id, discards
 * events and offers a context wrapper with no base context.
 */
package app.account

import android.content.Context
import android.content.ContextWrapper
import app.sdk.SdkConfig
import org.json.JSONObject

internal class NullAccountConfig : SdkConfig {
    override val context: Context get() {
        return ContextWrapper(null)
    }

    override fun sendEvent(eventName: String, params: JSONObject?) {
    }

    override val productName: String get() {
        return ""
    }

    override val wxAppId: String get() {
        return ""
    }
}
