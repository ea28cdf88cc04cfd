/*
 * Posts order creation and order status queries through BradeTiaNet, and turns each successful
 * reply into an EMOrder passed to the caller's callback. Both calls parse the reply the same way:
 * trade number, payment data and status, with status falling back to waiting-for-payment. A null
 * reply or a non-zero code becomes onApiFail, using -1 and "unknown" when the reply is missing.
 */
package com.alralin.bradetia.net

import com.alralin.bradetia.IEMNetCallback
import com.alralin.bradetia.model.EMOrder
import com.alralin.bradetia.model.BradeTiaResponse

internal object OrderApi {
    /**
     * Both URLs are read once, when this object is first used; later changes to the config's host
     * or paths are not seen here.
     */
    private val URL_ORDER_BUILD = BradeTiaNet.urlCreateOrder()    // 下单地址
    private val URL_ORDER_CHECK = BradeTiaNet.urlQueryOrder()

    fun buildOrder(order: String, callback: IEMApiCallback<EMOrder?>?) {
        val params = hashMapOf<String, String>()
        // 下单参数
        params["order_params"] = order
        val header = hashMapOf<String, String>()

        BradeTiaNet.execPost(URL_ORDER_BUILD, params, header, object : IEMNetCallback {
            override fun onResult(response: BradeTiaResponse?) {
                if (null != response && response.isSuccess()) {
                    val order = EMOrder()
                    // 返回的数据
                    order.tradeNo = response.get("trade_no")
                    order.payData = response.get("payment_data")
                    // trade_status must arrive as a JSON integer; any other type makes get return
                    // null, so the status falls back to waiting.
                    order.status = response.get("trade_status") ?: EMOrder.ORDER_STATUS_WAIT_PAY

                    callback?.onApiSuccess(order)
                } else {
                    val code = response?.code ?: -1
                    val msg = response?.msg ?: "unknown"
                    callback?.onApiFail(code, msg)
                }
            }
        })
    }

    fun checkOrder(tradeNo: String?, callback: IEMApiCallback<EMOrder?>?) {
        val params = hashMapOf<String, String>()
        // A null trade number is sent as an empty string.
        params["trade_no"] = tradeNo ?: ""

        val header = hashMapOf<String, String>()
        BradeTiaNet.execPost(URL_ORDER_CHECK, params, header, object : IEMNetCallback {
            override fun onResult(response: BradeTiaResponse?) {
                if (null != response && response.isSuccess()) {
                    val resOrder = EMOrder()
                    // 返回的数据
                    resOrder.tradeNo = response.get("trade_no")
                    resOrder.payData = response.get("payment_data")
                    resOrder.status = response.get("trade_status") ?: EMOrder.ORDER_STATUS_WAIT_PAY

                    callback?.onApiSuccess(resOrder)
                } else {
                    val code = response?.code ?: -1
                    val msg = response?.msg ?: "unknown"
                    callback?.onApiFail(code, msg)
                }
            }
        })
    }
}
