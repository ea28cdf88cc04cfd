/*
 * Plain order model filled from backend replies; status starts as waiting-for-payment, and only
 * the success constant counts as paid.
 */
package com.alralin.bradetia.model

class EMOrder {
    companion object {
        // 待支付
        const val ORDER_STATUS_WAIT_PAY = 1

        // 交易支付成功
        const val ORDER_STATUS_PAY_SUCCESS = 3
    }

    var tradeNo: String? = null		        // 商户订单号
    var status: Int = ORDER_STATUS_WAIT_PAY // 订单状态
    var payData: String? = null             // 发起支付请求的数据

    fun isPaySuccess(): Boolean {
        return status == ORDER_STATUS_PAY_SUCCESS
    }
}
