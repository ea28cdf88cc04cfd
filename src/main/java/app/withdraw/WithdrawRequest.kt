/*
 * Input for one withdrawal: the host Activity, destination, amount, task key, url params and the
 * tracked entry point.
 */
package app.withdraw

import android.app.Activity

data class WithdrawRequest(
    val context: Activity,
    val type: WithdrawType,
    val cashAmount: Int,
    val cashTaskKey: String,
    val urlParams: Map<String, String>,
    val enterFrom: String
)
