/*
 * Handles the nounPurchase bridge call: it checks data.combo_id, starts a payment through
 * BradeTiaHelper.pay and forwards the SDK result back to JS. Both SDK callbacks hop to the UI
 * thread before answering, and both answers carry trade_no and end_status, so the page reads the
 * outcome from the same two keys.
 */
package app.drama.bridge

import bradetia.sdk.BradeTiaHelper
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.alralin.bradetia.callback.IEMPayCallback
import com.alralin.bradetia.model.EMOrder

/**
 * JS 命名：nounPurchase
 * 入参：{ combo_id: string }
 * 回调：onSuccess(data: { trade_no, end_status: 0 }), onFailure(data: { trade_no, end_status: code })
 */
class PurchaseMethod : XCoreBridgeMethod() {
    override fun getName(): String = "nounPurchase"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val dataJson = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // optString returns "" for a missing key, so an absent or empty combo_id both fail here.
        if (dataJson == null || dataJson.optString("combo_id").isEmpty()) {
            onFailure(callback, 0, "data empty")
            return
        }
        val comboId = dataJson.optString("combo_id")

        // The id travels as a query-style string: combo_id "c1" becomes "combo_id=c1".
        BradeTiaHelper.pay("combo_id=$comboId", object : IEMPayCallback {
            override fun onPaySuccess(emOrder: EMOrder?) {
                ThreadPlus.runInUIThread {
                    val map = mutableMapOf<String, Any>()
                    map["end_status"] = 0
                    map["trade_no"] = emOrder?.tradeNo ?: ""
                    this@PurchaseMethod.onSuccess(callback, map, "success")
                }
            }

            override fun onPayError(code: Int, msg: String?, emOrder: EMOrder?) {
                ThreadPlus.runInUIThread {
                    val map = mutableMapOf<String, Any>()
                    // The SDK error code travels in end_status while the failure code stays 0 and
                    // the message is empty; for example, code 3 with no order gives { end_status:
                    // 3, trade_no: "" }.
                    map["end_status"] = code
                    map["trade_no"] = emOrder?.tradeNo ?: ""
                    this@PurchaseMethod.onFailure(callback, 0, "", map)
                }
            }
        })
    }
}
