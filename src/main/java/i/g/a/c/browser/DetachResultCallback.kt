/*
 * Only logs the status and value returned by the alvenixDetach script call, under the
 * AlvenixBrowserPage tag.
 */
package i.g.a.c.browser

import com.bytedance.sdk.bytebridge.web.conduct.IJsLoadUrlResult
import com.bytedance.ug.sdk.alvenix.utils.Logger

class DetachResultCallback : IJsLoadUrlResult {
    override fun loadUrlResult(status: Int, value: String) {
        Logger.d("AlvenixBrowserPage", "alvenixDetach status: $status value: $value")
    }
}
