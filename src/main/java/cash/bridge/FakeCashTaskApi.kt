/*
 * Implements CashTaskApi without calling WithdrawManager. Both methods ignore their arguments and
 * at once report success to the given callback with the same fixed string.
 */
package cash.bridge

import alvenix.withdraw.WithdrawManager.WithdrawCallback

class FakeCashTaskApi : CashTaskApi {
    override fun requestCashTask(
        transactionId: Int,
        cashTaskKey: String,
        alipayUserId: String,
        urlParams: Map<String, String>,
        callback: WithdrawCallback
    ) {
        callback.onSuccess("123456");
    }

    override fun requestCashTaskWithToken(
        transactionId: Int,
        cashTaskKey: String,
        openId: String,
        accessToken: String,
        urlParams: Map<String, String>,
        reqCallback: WithdrawCallback
    ) {
        reqCallback.onSuccess("123456");
    }
}
