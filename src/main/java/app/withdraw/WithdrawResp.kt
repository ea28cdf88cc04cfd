/*
 * Success result: the cash-task record id, echoed with the request's type, amount and task key.
 */
package app.withdraw

data class WithdrawResp(
    val recordId: String,
    val type: WithdrawType,
    val cashAmount: Int,
    val cashTaskKey: String
)
