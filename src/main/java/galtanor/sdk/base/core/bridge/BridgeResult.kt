package galtanor.sdk.base.core.bridge

import org.json.JSONObject

/** Builds the answers the cashier page methods send back ([app.bridge.BridgeResult]). */
object BridgeResult {
    fun success(data: JSONObject?): app.bridge.BridgeResult = app.bridge.BridgeResult.success(data)

    fun fail(): app.bridge.BridgeResult = app.bridge.BridgeResult.failure()

    fun failWithMessage(message: String?): app.bridge.BridgeResult =
        app.bridge.BridgeResult.failure(message ?: "fail")
}
