/*
 * Runs the binding query through TaskExecutor and posts the result to the main looper. The result
 * comes with the key given to queryBinding, so callers can match it.
 */
package account.binding

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse
import org.json.JSONObject
import lucky.download.TaskExecutor

object BindingCallbacks {
    private var mainHandler = Handler(Looper.getMainLooper())
    fun queryBinding(key: String, callback: (isSucceed: Boolean, key: String) -> Unit) {
        TaskExecutor.execute(BindingQueryTask(callback, key));
    }

    private class BindingQueryTask(
        private val callback: (isSucceed: Boolean, key: String) -> Unit,
        private val key: String
    ) : Runnable {
        override fun run() {
            val json = JSONObject()
            val api =
                AlveNixConfigManager.getInstance().host + "/alvenix/open/v1/callback/binding"
            var response: NetResponse? = AlveNixConfigManager.getInstance().postRequest(
                20480,
                api,
                json
            )
            response?.run {
                takeIf { this.content.isNotEmpty() }?.also {
                    JsonUtils.toJsonObject(it.content)?.apply {
                        // optInt gives 0 when err_no is absent, so parsed JSON without that field
                        // counts as success.
                        val errNo = this.optInt("err_no")
                        if (errNo == 0) {
                            mainHandler.post { callback(true, key) }
                        } else {
                            mainHandler.post { callback(false, key) }
                        }
                    } ?: return@also
                    // Stops a second, failing callback once one result is posted. JSON that fails
                    // to parse skips this and falls through.
                    return;
                }
            }
            // Reached on a null response, empty content or unparsable JSON, always reporting
            // false.
            mainHandler.post { callback(false, key) }
        }
    }
}
