/*
 * Reports how a withdrawal ended: it was cancelled, it failed with a code and message, or it
 * succeeded with a response.
 */
package app.withdraw

interface WithdrawCallback {
    fun onCancel()
    fun onFail(errCode: Int, errMsg: String)
    fun onSuccess(resp: WithdrawResp)
}
