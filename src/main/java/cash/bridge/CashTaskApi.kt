/*
 * Two ways to request a withdrawal: by Alipay user id, or by open id plus access token. Both
 * report through a WithdrawCallback.
 */
package cash.bridge

import alvenix.withdraw.WithdrawManager.WithdrawCallback

interface CashTaskApi {
    fun requestCashTask(
        transactionId: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: Map<String, String>,
        callback: WithdrawCallback,
    )

    fun requestCashTaskWithToken(
        transactionId: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: Map<String, String>,
        reqCallback: WithdrawCallback
    )
}
