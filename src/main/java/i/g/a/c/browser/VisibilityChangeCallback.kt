/*
 * Logs the visibility-change script result together with the JSON passed at construction. When
 * that JSON is null, the log line shows the text null.
 */
package i.g.a.c.browser

import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

class VisibilityChangeCallback(private val data: JSONObject?) : IJsLoadUrlResult {
    override fun loadUrlResult(status: Int, value: String) {
        Logger.d(
            "AlvenixBrowserPage",
            "alvenixVisibilityChange data:$data  status: $status value: $value"
        )
    }
}
