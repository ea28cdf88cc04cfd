/*
 * Forwards a log line from the bridge caller to DiagnosticLog at the level it names.
 */
package galtanor.bridge.methods

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import i.g.a.c.log.DiagnosticLog
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod

@XBridgeMethod(name = "ttcjpay.alog")
public class AlogMethod : BaseBridgeMethod() {

    private val methodName = "ttcjpay.alog"
    override fun getName(): String {
        return methodName
    }

    override fun invokeBridge(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        val level = params.optString("level")
        val tag = params.optString("tag")
        val log = params.optString("log")
        // An empty or missing tag marks the entry as a runtime log, and this flag is passed
        // unchanged to every level.
        val isRuntimeLog = TextUtils.isEmpty(tag)
        // Level names must match exactly in upper case; anything else, including a missing level,
        // logs at debug, and the callback is never called.
        when (level) {
            "INFO" -> DiagnosticLog.infoWithTag(tag, log, isRuntimeLog)
            "WARN" -> DiagnosticLog.warn(tag, log, isRuntimeLog)
            "ERROR" -> DiagnosticLog.errorWithTag(tag, log, isRuntimeLog)
            else -> DiagnosticLog.debugWithTag(tag, log, isRuntimeLog)
        }

    }
}
