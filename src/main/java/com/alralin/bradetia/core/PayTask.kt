/*
 * Runs one payment from start to finish. It first asks OrderApi to create an order from the
 * caller's parameters. The order's payData JSON is flattened into a string map and given to
 * TTPayHelper.pay. A result code of 0 only means the payment flow finished, so a CheckOrderTask
 * then polls the server with the same callback, and that task reports the final result. Any other
 * code, or an exception, is reported as an error with the order.
 */
package com.alralin.bradetia.core

import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.alralin.bradetia.callback.IEMPayCallback
import com.alralin.bradetia.model.EMOrder
import com.alralin.bradetia.net.IEMApiCallback
import com.alralin.bradetia.net.OrderApi
import com.alralin.bradetia.utils.BradeTiaLog
import com.alralin.bradetia.utils.TTPayHelper
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.HashMap

class PayTask private constructor(
    private val orderParams: String,
    private val callback: IEMPayCallback?
) : Runnable {

    override fun run() {
        createOrder()
    }


    private fun createOrder() {
        OrderApi.buildOrder(orderParams,object :
            IEMApiCallback<EMOrder?> {
            override fun onApiSuccess(data: EMOrder?) {
                // Both fields are required for the payment step. A null data also lands here,
                // because isNullOrEmpty is true for null, and the error then carries a null order.
                if (data?.tradeNo.isNullOrEmpty() || data?.payData.isNullOrEmpty()) {
                    callback?.onPayError(-202, "ERR_ORDER_RSP_NULL", data)
                    return
                }
                // The check above guarantees data is non-null here.
                callTTCJPay(data!!)
            }
            override fun onApiFail(code: Int, msg: String?) {
                callback?.onPayError(code, msg, null)
            }
        })
    }

    private fun callTTCJPay(data: EMOrder) {
        try {
            val map: MutableMap<String, String> = HashMap()
            // Only top-level keys are copied. optString turns nested objects or arrays into their
            // JSON text, and a missing or malformed payData throws, which the catch below reports
            // as -1.
            val payData = JSONObject(data.payData ?: "")
            val iterator = payData.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = payData.optString(key)
                map[key] = value
            }
            TTPayHelper.pay(map, object : TTCJPayObserver {
                override fun onPayCallback(galtaNorResult: TTCJPayResult?) {
                    // A null result counts as failure; its error code then falls back to -1.
                    if (galtaNorResult?.code == 0) {
                        checkOrder(data, galtaNorResult)
                    } else {
                        callback?.onPayError(galtaNorResult?.code ?: -1, "ttcjpay error", data)
                    }
                }

                override fun onEvent(eventName: String?, params: Map<String, String>?) {
                }

                override fun onMonitor(name: String?, code: Int, params: JSONObject?) {
                }

                override fun onWebViewInit(webView: WeakReference<WebView>?) {
                }
            })
        } catch (th: Throwable) {
            // Any throwable from parsing or starting the payment ends the payment with code -1.
            BradeTiaLog.e(TAG, "ttcjpay error: ", th)
            callback?.onPayError(-1, "ttcjpay error", data)
        }
    }

    private fun checkOrder(order: EMOrder, galtaNorResult: TTCJPayResult) {
        CheckOrderTask.create(order,callback).run()
    }

    companion object {
        private const val TAG = "PayTask"
        fun create(params: String, callback: IEMPayCallback?): PayTask {
            return PayTask(params, callback)
        }
    }
}
