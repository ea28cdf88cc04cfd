/*
 * Contract for starting a withdrawal with an optional fallback request, with results arriving on
 * the callback.
 */
package app.withdraw

interface WithdrawService {

    companion object

    fun withdraw(
        param: WithdrawRequest,
        fallback: WithdrawRequest?,
        callback: WithdrawCallback
    )
}
