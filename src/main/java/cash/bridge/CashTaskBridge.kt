/*
 * Implements CashTaskApi by passing each request's arguments, in the same order, straight to
 * WithdrawManager. The Alipay-id request goes to withdrawByAlipay.
 */
package cash.bridge

import alvenix.withdraw.WithdrawManager
import alvenix.withdraw.WithdrawManager.WithdrawCallback

class CashTaskBridge : CashTaskApi {
    override fun requestCashTask(
        transactionId: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: Map<String, String>,
        callback: WithdrawCallback
    ) {
        WithdrawManager.withdrawByAlipay(transactionId, cashTaskKey, alipayUserId, urlParams, callback)
    }

    override fun requestCashTaskWithToken(
        transactionId: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: Map<String, String>,
        reqCallback: WithdrawCallback
    ) {
        // The token request goes to the Weixin withdrawal, with openId and accessToken passed as
        // received.
        WithdrawManager.withdrawByWeixin(
            transactionId,
            cashTaskKey,
            openId,
            accessToken,
            urlParams,
            reqCallback
        )
    }
}
