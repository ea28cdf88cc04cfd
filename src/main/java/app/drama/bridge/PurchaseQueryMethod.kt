/*
 * Handles the nounPurchaseQuery bridge call: it rebuilds an EMOrder holding only the trade_no from
 * JS, asks BradeTiaHelper.checkOrder for its state and answers in the same shape as nounPurchase.
 * Each SDK callback is moved to the UI thread before the bridge callback runs.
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
 * JS 命名：nounPurchaseQuery
 * 入参：{ trade_no: string }
 * 回调同上。
 */
class PurchaseQueryMethod : XCoreBridgeMethod() {
    override fun getName(): String = "nounPurchaseQuery"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        val dataJson = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // A missing or empty trade_no is rejected before any SDK call, since optString turns an
        // absent key into an empty string.
        if (dataJson == null || dataJson.optString("trade_no").isEmpty()) {
            onFailure(callback, 0, "data empty")
            return
        }
        val tradeNo = dataJson.optString("trade_no")
        val order = EMOrder().apply {
            this.tradeNo = tradeNo
        }
        BradeTiaHelper.checkOrder(order, object : IEMPayCallback {
            override fun onPaySuccess(emOrder: EMOrder?) {
                ThreadPlus.runInUIThread {
                    val map = mutableMapOf<String, Any>()
                    map["end_status"] = 0
                    // trade_no comes from the order the SDK returns, falling back to "" when it
                    // passes null.
                    map["trade_no"] = emOrder?.tradeNo ?: ""
                    this@PurchaseQueryMethod.onSuccess(callback, map, "success")
                }
            }

            override fun onPayError(code: Int, msg: String?, emOrder: EMOrder?) {
                ThreadPlus.runInUIThread {
                    val map = mutableMapOf<String, Any>()
                    // A failed check reports its SDK code as end_status; for example, code 5 gives
                    // { end_status: 5 }, with failure code 0 and no message.
                    map["end_status"] = code
                    map["trade_no"] = emOrder?.tradeNo ?: ""
                    this@PurchaseQueryMethod.onFailure(callback, 0, "", map)
                }
            }
        })
    }
}
